/*
 * Reacts to page changes in MainFragment based on the page being left, read from lastPosition.
 * Leaving position 1 closes the timeline search, and leaving position 2 may show the rate dialog.
 * The new position is then stored for the next change. Scroll callbacks do nothing.
 */
package com.veldavan.calendarbp.fragments;

import android.support.v4.view.ViewPager;

import com.veldavan.calendarbp.fragments.timeline.TimelineFragment;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainFragment mainFragment;

    MainPageChangeListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if(mainFragment.lastPosition != null && mainFragment.lastPosition == 1) {
            // The cast relies on MainFragment adding a TimelineFragment at position 1.
            TimelineFragment previousFragment = (TimelineFragment) mainFragment.pagerAdapter.getItem(mainFragment.lastPosition);
            previousFragment.closeSearch();
        }
        if (mainFragment.lastPosition != null && mainFragment.lastPosition == 2) {
            mainFragment.rateAppFragment.maybeShowRateDialog("historyFragment");
        }
        mainFragment.lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
