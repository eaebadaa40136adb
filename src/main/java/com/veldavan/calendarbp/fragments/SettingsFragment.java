package com.veldavan.calendarbp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.k;
import android.support.v4.app.m;
import android.support.v4.app.s;
import android.support.v4.app.y;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.views.PersonalSettingsView;
import com.veldavan.calendarbp.views.WebViewDialog;

/**
 * Full-screen settings form. Done removes it, marks settings configured, and notifies the
 * SettingsCallback host 500 ms later.
 */
public class SettingsFragment extends k {
    public static final String TAG = SettingsFragment.class.getCanonicalName();

    AnalyticsTracker analytics;
    PreferenceStorage cycleRepository;

    SettingsCallback listener;

    /**
     * Adds this fragment only when none is registered under TAG, so repeated calls do not stack
     * copies.
     */
    public void showIn(m activity) {
        s fragmentManager = activity.f();
        k fragment = fragmentManager.a(SettingsFragment.TAG);
        if (fragment == null) {
            final y transaction = fragmentManager.a();
            transaction.b(R.id.full_screen_container, this, TAG);
            transaction.b();
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        final Context context = j().getApplicationContext();
        analytics = AnalyticsTracker.getInstance(context);
        cycleRepository = PreferenceStorage.getInstance(context);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.initial_settings_fragment, container, false);
        PersonalSettingsView settingsView = (PersonalSettingsView) rootView.findViewById(R.id.personal_settings_view);
        settingsView.setHeaderVisibility(View.GONE);
        View doneButton = rootView.findViewById(R.id.done);
        rootView.findViewById(R.id.privacyButton).setOnClickListener(createPrivacyListener());
        rootView.findViewById(R.id.termsButton).setOnClickListener(createTermsListener());


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                cycleRepository.setSettingsConfigured(true);
                analytics.logAction("settings_fab_clicked");
                // The Handler belongs to the click's thread, so onSettingsDone runs on that thread
                // after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSettingsDone();
                    }
                }, 500);
            }
        });
        return rootView;
    }

    final void close() {
        s fragmentManager = j().f();
        final y transaction = fragmentManager.a();
        // The same animation resource is passed for both arguments.
        transaction.a(R.anim.slide_out_left, R.anim.slide_out_left);
        transaction.a(this);
        transaction.b();
        fragmentManager.c();
    }

    /**
     * The host must implement SettingsCallback. Otherwise the cast failure is rethrown naming the
     * host and the interface.
     */
    @Override
    public void a(Context context) {
        super.a(context);
        try {
            listener = (SettingsCallback) j();
        } catch (ClassCastException e) {
            throw new ClassCastException(j().toString()
                    + " must implement " + SettingsCallback.class);
        }
    }

    private View.OnClickListener createTermsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terms and privacy pages load from bundled asset files.
                WebViewDialog dialog = new WebViewDialog(i(), "file:///android_asset/terms.html");
                dialog.show();
                analytics.logAction("open_terms_and_conditions");
            }
        };
    }

    private View.OnClickListener createPrivacyListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog dialog = new WebViewDialog(i(), "file:///android_asset/privacy.html");
                dialog.show();
                analytics.logAction("open_privacy_policy");
            }
        };
    }
}
