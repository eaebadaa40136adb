// Stand-in for the support library's FragmentPagerAdapter for platform fragments: pages are fragments added to,
// detached from and attached again to a manager.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Unlike the library's, this does not extend PagerAdapter and has no instantiateItem or
 * destroyItem; pages are kept or dropped only through keepPages.
 */
public abstract class FragmentPagerAdapter {
    final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /** The page at a position. */
    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Keeps the pages from first to last in the container, adding them or attaching them again (their views are made
     * anew), and detaches the others, which destroys their views.
     */
    public void keepPages(int containerId, int first, int last) {
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            Fragment page = getItem(i);
            boolean keep = i >= first && i <= last;
            if (keep && page.isDetached()) {
                transaction.attach(page);
            } else if (keep && !page.isAdded()) {
                transaction.add(containerId, page, "page:" + i);
            } else if (!keep && page.isAdded()) {
                transaction.detach(page);
            }
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
