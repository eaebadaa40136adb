/*
 * Builds the main screen, a view pager with four pages linked to a tab layout that shows icons. A
 * MainPageChangeListener reads the package-private pagerAdapter, lastPosition and rateAppFragment
 * fields to react when a page is left. Statistics and no-data callbacks both jump back to the
 * first page, and the no-data callback also shows a help dialog. The page listener is cleared in
 * onDestroyView.
 */
package com.veldavan.calendarbp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.fragments.calendar.CalendarFragment;
import com.veldavan.calendarbp.fragments.settings.SettingsTabFragment;
import com.veldavan.calendarbp.fragments.statistics.StatisticsFragment;
import com.veldavan.calendarbp.fragments.statistics.StatisticsListener;
import com.veldavan.calendarbp.fragments.timeline.NoDataNextListener;
import com.veldavan.calendarbp.fragments.timeline.TimelineFragment;

public class MainFragment extends Fragment implements StatisticsListener, NoDataNextListener {

    public static final String TAG = MainFragment.class.getCanonicalName();
    private TabLayout tabLayout;
    MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CalendarFragment todayFragment;
    RateAppFragment rateAppFragment;
    /**
     * Position of the page selected before the current one, updated by MainPageChangeListener; it
     * starts at the first page.
     */
    Integer lastPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        todayFragment = new CalendarFragment();

        this.viewPager = rootView.findViewById(R.id.viewpager);
        this.tabLayout = rootView.findViewById(R.id.tabs);
        pagerAdapter = createPagerAdapter();
        this.viewPager .setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        this.tabLayout.setupWithViewPager(this.viewPager);
        rateAppFragment = RateAppFragment.create(getChildFragmentManager());
        applyTabIcons();
        selectTodayTab();
        return rootView;
    }

    private void selectTodayTab(){
        viewPager.setCurrentItem(0);
    }

    private void applyTabIcons() {
        // Icons are mapped by position to the four pages from createPagerAdapter; with any other
        // count no icon is set. This must run after setupWithViewPager creates the tabs.
        if (tabLayout == null || tabLayout.getTabCount() != 4) {
            return;
        }
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_today_white_color);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_subject_white_24dp);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_timeline_white_24dp);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_settings_white_color);
    }

    /**
     * Insertion order fixes positions 0 to 3. MainPageChangeListener casts position 1 to
     * TimelineFragment and applyTabIcons maps icons by index, so reordering must update both.
     */
    private MainPagerAdapter  createPagerAdapter() {
        final MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        pagerAdapter.addPage(this.todayFragment);
        pagerAdapter.addPage(new TimelineFragment());
        pagerAdapter.addPage(new StatisticsFragment());
        pagerAdapter.addPage(new SettingsTabFragment());
        return pagerAdapter;
    }

    @Override
    public void onFabClicked() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onNextRequested() {
        // The pager switches to the calendar page first, and then the help notes pop up over it.
        viewPager.setCurrentItem(0);
        showHelpDialog();

    }

    private void showHelpDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.calendar_help_notes));
        builder.setPositiveButton(getString(R.string.app_ok), null);
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * This only asks the calendar page to show its usage dialog, and does nothing before
     * onCreateView has created that page.
     */
    public void refreshToday() {
        if(this.todayFragment != null) {
            this.todayFragment.showUsageDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewPager.clearOnPageChangeListeners();
    }
}
