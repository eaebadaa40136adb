package com.veldavan.calendarbp.fragments;

import android.view.View;

import com.google.android.gms.ads.a_2;

/**
 * Keeps the banner's visibility in step with load results and logs each ad callback through the
 * owning fragment's analytics.
 */
class BannerAdListener extends a_2 {

    final BannerFragment fragment;

    BannerAdListener(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        fragment.bannerView.setVisibility(View.GONE);
        fragment.analytics.logEvent("ad load failed", "errorCode: " + errorCode);
    }

    @Override
    public void a() {
        super.a();
        fragment.bannerView.setVisibility(View.VISIBLE);
        fragment.analytics.logAction("ad load successful");
    }

    @Override
    public void c() {
        super.c();
        fragment.analytics.logAction("ad close");

    }

    @Override
    public void d() {
        super.d();
        fragment.analytics.logAction("ad left app");

    }

    @Override
    public void b() {
        super.b();
        fragment.analytics.logAction("ad open");
    }
}
