package com.veldavan.calendarbp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.k;
import android.support.v4.view.ViewPager;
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

/**
 * Pager with four pages: calendar, timeline, statistics and settings. Tab icons and
 * MainPageChangeListener rely on these positions.
 */
public class MainFragment extends k implements StatisticsListener, NoDataNextListener {

    public static final String TAG = MainFragment.class.getCanonicalName();
    private TabLayout tabLayout;
    MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CalendarFragment todayFragment;
    RateAppFragment navigator;
    /**
     * Starts at 0, the calendar page. MainPageChangeListener reads it as the previous position,
     * then overwrites it.
     */
    Integer lastPosition = 0;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        // Kept in a field so refreshToday acts on the same instance shown at position 0.
        todayFragment = new CalendarFragment();

        this.viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        pagerAdapter = createPagerAdapter();
        this.viewPager .setAdapter(pagerAdapter);
        this.viewPager.a(new MainPageChangeListener(this));
        this.tabLayout.setupWithViewPager(this.viewPager);
        navigator = RateAppFragment.create(m());
        applyTabIcons();
        selectTodayTab();
        return rootView;
    }

    private void selectTodayTab(){
        viewPager.setCurrentItem(0);
    }

    private void applyTabIcons() {
        // Icons are applied only when exactly four tabs exist, matching the four pages added.
        if (tabLayout == null || tabLayout.getTabCount() != 4) {
            return;
        }
        tabLayout.a(0).b(R.drawable.ic_today_white_color);
        tabLayout.a(1).b(R.drawable.ic_subject_white_24dp);
        tabLayout.a(2).b(R.drawable.ic_timeline_white_24dp);
        tabLayout.a(3).b(R.drawable.ic_settings_white_color);
    }

    private MainPagerAdapter  createPagerAdapter() {
        final MainPagerAdapter pagerAdapter = new MainPagerAdapter(m());
        // The addPage order fixes positions 0 to 3. Position 1 must stay a TimelineFragment
        // because MainPageChangeListener casts it.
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
        // Switches to the calendar page before showing the help dialog.
        viewPager.setCurrentItem(0);
        showHelpDialog();

    }

    private void showHelpDialog(){
        android.support.v7.a.k builder = new android.support.v7.a.k(i());
        builder.b(a(R.string.calendar_help_notes));
        builder.a(a(R.string.app_ok), null);
        Dialog dialog = builder.b();
        dialog.show();
    }

    public void refreshToday() {
        // Does nothing before the view is created, while todayFragment is still null.
        if(this.todayFragment != null) {
            this.todayFragment.showUsageDialog();
        }
    }

    @Override
    public void f() {
        super.f();
        this.viewPager.b();
    }
}
