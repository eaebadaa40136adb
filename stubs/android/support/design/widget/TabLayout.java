// Stand-in for the design library's TabLayout: one tab per pager page; tapping a tab selects its page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Registers no page-change listener, unlike the library's: no tab is ever marked as selected
     * and the tabs never follow the pager; a tap only sets its page.
     */
    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            Tab tab = new Tab(new ImageView(getContext()));
            tab.view.setContentDescription(pager.getAdapter().getPageTitle(i));
            tab.view.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    public static final class Tab {
        final ImageView view;

        Tab(ImageView view) {
            this.view = view;
            view.setScaleType(ImageView.ScaleType.CENTER);
        }

        public Tab setIcon(int iconRes) {
            view.setImageResource(iconRes);
            return this;
        }
    }
}
