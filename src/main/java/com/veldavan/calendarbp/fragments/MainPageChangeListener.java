package com.veldavan.calendarbp.fragments;

import android.support.v4.view.dc;

import com.veldavan.calendarbp.fragments.timeline.TimelineFragment;

/**
 * Acts on the previous position held in MainFragment.lastPosition, then stores the new one.
 */
class MainPageChangeListener implements dc {

    final MainFragment mainFragment;

    MainPageChangeListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int position) {
        // The previous position 1 must hold a TimelineFragment, or this cast fails.
        if(mainFragment.lastPosition != null && mainFragment.lastPosition == 1) {
            TimelineFragment previousFragment = (TimelineFragment) mainFragment.pagerAdapter.a(mainFragment.lastPosition);
            previousFragment.closeSearch();
        }
        // Position 2 as the previous page may prompt the rate dialog.
        if (mainFragment.lastPosition != null && mainFragment.lastPosition == 2) {
            mainFragment.navigator.maybeShowRateDialog("historyFragment");
        }
        mainFragment.lastPosition = position;
    }

    @Override
    public void a(int state) {
    }
}
