/*
 * Hosts one banner ad. onCreate fetches the analytics tracker. onCreateView inflates the banner
 * and, when a network is available, attaches a BannerAdListener and requests an ad; otherwise the
 * banner is hidden. After that the listener controls visibility, and pause and resume are
 * forwarded to the ad view.
 */
package com.veldavan.calendarbp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldavan.calendarbp.NetworkUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class BannerFragment extends Fragment {
    private static final String TAG = BannerFragment.class.getCanonicalName();
    private AdView adView;
    View bannerView;
    AnalyticsTracker analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics =
                AnalyticsTracker.getInstance(requireActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bannerView = inflater.inflate(R.layout.banner_fragment, container, false);
        adView = bannerView.findViewById(R.id.adView);
        // Without a network no listener is attached and no request is made, so the banner stays
        // hidden.
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            bannerView.setVisibility(View.VISIBLE);
            adView.setAdListener(new BannerAdListener(this));
            loadAd();
        } else {
            bannerView.setVisibility(View.GONE);
        }
        return bannerView;
    }

    private void loadAd() {
        try {
            AdRequest.Builder builder = new AdRequest.Builder();
            addTestDevices(builder);
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
        } catch(Throwable throwable) {
            Crashlytics.logException(throwable);
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // adView is assigned in every onCreateView, with or without a network, so pause and resume
        // are forwarded even when no ad was requested.
        adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Registers four fixed device ids plus the emulator as test devices, so requests from them are
     * served test ads.
     */
    private void addTestDevices(AdRequest.Builder builder) {
        builder.addTestDevice("F82120FDF93454BF3A733045BB54969C");
        builder.addTestDevice("63888AFB196516F952539D2A9A59CB34");
        builder.addTestDevice("4FF58BEC09FC2D20894F97FF77745800");
        builder.addTestDevice("552BBAA90D42ED521FA7FB93716D2F21");
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
    }

}
