/*
 * Full-screen settings screen placed in the activity's full_screen_container. The hosting activity
 * must implement SettingsCallback, which onAttach enforces. Pressing done removes the fragment,
 * marks settings as configured in PreferenceStorage, logs the action and notifies the activity
 * half a second later. The privacy and terms buttons open bundled HTML asset pages in a
 * WebViewDialog.
 */
package com.veldavan.calendarbp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.views.PersonalSettingsView;
import com.veldavan.calendarbp.views.WebViewDialog;

public class SettingsFragment extends Fragment {
    public static final String TAG = SettingsFragment.class.getCanonicalName();

    AnalyticsTracker analytics;
    PreferenceStorage cycleRepository;

    SettingsCallback listener;

    public void showIn(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(SettingsFragment.TAG);
        // A fragment already present under this tag means the screen is showing, so repeated calls
        // do not stack copies; no back-stack entry is added.
        if (fragment == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.full_screen_container, this, TAG);
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = requireActivity().getApplicationContext();
        analytics = AnalyticsTracker.getInstance(context);
        cycleRepository = PreferenceStorage.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.initial_settings_fragment, container, false);
        PersonalSettingsView settingsView = rootView.findViewById(R.id.personal_settings_view);
        settingsView.setHeaderVisibility(View.GONE);
        View doneButton = rootView.findViewById(R.id.done);
        rootView.findViewById(R.id.privacyButton).setOnClickListener(createPrivacyListener());
        rootView.findViewById(R.id.termsButton).setOnClickListener(createTermsListener());


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close() comes first, so the removal is already queued when the settings flag is
                // stored. Posting the callback makes it run after this click handler returns, 500
                // ms later.
                close();
                cycleRepository.setSettingsConfigured(true);
                analytics.logAction("settings_fab_clicked");
                // The Handler belongs to the click'FragmentManager thread, so onSettingsDone runs on that thread
                // after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // listener is set in onAttach and never cleared, so it still refers to the
                        // attached activity when this delayed task runs.
                        listener.onSettingsDone();
                    }
                }, 500);
            }
        });
        return rootView;
    }

    /**
     * Removes this fragment with a slide-out animation and then pops the top back-stack entry, if
     * any; showIn itself pushes none.
     */
    final void close() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_out_left);
        transaction.remove(this);
        transaction.commit();
        fragmentManager.popBackStack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is rethrown with the activity's name, so a host without SettingsCallback
            // fails at attach rather than later when done is pressed.
            listener = (SettingsCallback) requireActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(requireActivity().toString()
                    + " must implement " + SettingsCallback.class);
        }
    }

    private View.OnClickListener createTermsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates and shows a new dialog loading the local terms page.
                WebViewDialog dialog = new WebViewDialog(getContext(), "file:///android_asset/terms.html");
                dialog.show();
                analytics.logAction("open_terms_and_conditions");
            }
        };
    }

    private View.OnClickListener createPrivacyListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog dialog = new WebViewDialog(getContext(), "file:///android_asset/privacy.html");
                dialog.show();
                analytics.logAction("open_privacy_policy");
            }
        };
    }
}
