// Stand-in for the support library's ViewPager: holds the adapter's fragment pages in one container and shows the current one.
// As in the library, only the current page and one page on each side of it are kept; the others are detached.
package android.support.v4.view;

import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private static final int OFFSCREEN_PAGES = 1;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        // A null adapter throws here, where the library accepts null.
        populate(true);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * The library clamps the item to the adapter's range; here an out-of-range item is kept as it
     * is, so no page shows.
     */
    public void setCurrentItem(int item) {
        boolean changed = item != current;
        current = item;
        populate(changed);
        if (changed) {
            // Only onPageSelected is ever called; this stub has no swiping, so onPageScrolled and
            // onPageScrollStateChanged never are.
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent(false);
    }

    /** Keeps the pages near the current one, then shows it. */
    private void populate(boolean notify) {
        adapter.keepPages(getId(), current - OFFSCREEN_PAGES, current + OFFSCREEN_PAGES);
        showCurrent(notify);
    }

    /** Shows the current page and hides the others; with notify, tells each page whether the user sees it. */
    private void showCurrent(boolean notify) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View page = adapter.getItem(i).getView();
            if (page != null) {
                page.setVisibility(i == current ? VISIBLE : GONE);
            }
        }
        for (int i = 0; notify && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isAdded()) {
                adapter.getItem(i).setUserVisibleHint(i == current);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
