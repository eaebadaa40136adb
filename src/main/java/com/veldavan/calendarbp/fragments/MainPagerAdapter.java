package com.veldavan.calendarbp.fragments;

import android.support.v4.app.k;
import android.support.v4.app.s;
import android.support.v4.app.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Position n returns the n-th page passed to addPage. c returns null for every position.
 */
class MainPagerAdapter extends x {


    private final List<k> pages = new ArrayList<>();

    public MainPagerAdapter(s fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public k a(int position) {
        return pages.get(position);
    }

    @Override
    public int b() {
        return pages.size();
    }

    public void addPage(k fragment){
        this.pages.add(fragment);
    }

    @Override
    public CharSequence c(int position) {
        return null;
    }
}
