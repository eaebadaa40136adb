/*
 * Forwards ad events to the owning BannerFragment. A failed load hides the banner and logs the
 * error code, and a successful load shows it. Open, close and leave-app events are only logged.
 * The listener reads the fragment's package-private bannerView and analytics directly, so both
 * must be set before an ad event arrives.
 */
package com.veldavan.calendarbp.fragments;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final BannerFragment fragment;

    BannerAdListener(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        fragment.bannerView.setVisibility(View.GONE);
        fragment.analytics.logEvent("ad load failed", "errorCode: " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        fragment.bannerView.setVisibility(View.VISIBLE);
        fragment.analytics.logAction("ad load successful");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        fragment.analytics.logAction("ad close");

    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        fragment.analytics.logAction("ad left app");

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        fragment.analytics.logAction("ad open");
    }
}
