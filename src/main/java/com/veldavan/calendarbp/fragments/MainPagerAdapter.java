/*
 * Serves the main view pager from a list filled through addPage. addPage does not call
 * notifyDataSetChanged, so MainFragment adds every page before setAdapter.
 */
package com.veldavan.calendarbp.fragments;

import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Position n returns the n-th page passed to addPage. getPageTitle returns null for every position.
 */
class MainPagerAdapter extends FragmentPagerAdapter {


    /**
     * List index equals page position; getItem throws IndexOutOfBoundsException past the last
     * page.
     */
    private final List<Fragment> pages = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void addPage(Fragment fragment){
        this.pages.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
