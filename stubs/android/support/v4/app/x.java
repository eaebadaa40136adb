// Stand-in for the support library's FragmentPagerAdapter (short name x): pages are fragments added to, detached from
// and attached again to a manager.
package android.support.v4.app;

public abstract class x {
    final s manager;

    public x(s manager) {
        this.manager = manager;
    }

    /** The page at a position. */
    public abstract k a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The page title. */
    public CharSequence c(int position) {
        return null;
    }

    /**
     * Keeps the pages from first to last in the container, adding them or attaching them again (their views are made
     * anew), and detaches the others, which destroys their views.
     */
    public void keepPages(int containerId, int first, int last) {
        android.app.FragmentTransaction transaction = manager.manager.beginTransaction();
        for (int i = 0; i < b(); i++) {
            k page = a(i);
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
        manager.b();
    }
}
