/*
 * Main screen host. On creation it loads the preference store, may open the first-run settings
 * dialog, and then either shows the PIN restore dialog or attaches the calendar fragment directly.
 * After the PIN is verified, the same MainFragment instance is placed in the container with slide
 * animations. Finishing the settings refreshes that fragment, activity results go to its Google
 * Drive child fragment, and each stop broadcasts a widget refresh.
 */
package com.veldavan.calendarbp;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.FragmentTransaction;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.veldavan.calendarbp.fragments.MainFragment;
import com.veldavan.calendarbp.fragments.SettingsCallback;
import com.veldavan.calendarbp.fragments.SettingsFragment;
import com.veldavan.calendarbp.fragments.pin.PinRestoreFragment;
import com.veldavan.calendarbp.fragments.pin.PinVerificationListener;
import com.veldavan.calendarbp.services.PreferenceStorage;

/**
 * mainFragment is created before any dialog is shown, so settings and activity results can
 * reach it before it is attached.
 */
public class MainActivity extends FragmentActivity implements PinVerificationListener, SettingsCallback {

    private static final String TAG = MainActivity.class.getCanonicalName();
    private PreferenceStorage dataStore;
    private MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = PreferenceStorage.getInstance(getApplicationContext());
        Log.d(TAG, "Stating main activity...");
        setContentView(R.layout.main_activity);
        //init fragment
        mainFragment = new MainFragment();
        // This runs before the PIN branch, so the settings dialog can open whether or not a PIN is
        // set.
        showInitialDialog();
        // When a PIN is stored, the calendar is attached only once onPinVerified is called.
        if (dataStore.getPinNumber() != null) {
            showRestoreDialog();
        } else {
            attachCalendarFragment();
        }
    }

    private void showInitialDialog() {
        // Settings are shown only when they were never configured and no periods are recorded.
        if (dataStore.isSettingsConfigured() || !dataStore.getPeriods().isEmpty()) {
            return;
        }
        new SettingsFragment().showIn(this);
    }

    @Override
    public void onSettingsDone() {
        // mainFragment cannot be null here, because onCreate creates it before any dialog can
        // report back.
        mainFragment.refreshToday();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainFragment != null) {
            // Results are handed to the child fragment tagged "google_drive_op". If that fragment
            // is absent, the result is dropped.
            Fragment fragment = mainFragment.getChildFragmentManager().findFragmentByTag("google_drive_op");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is not passed on to the framework; it is logged to Crashlytics instead.
        if (intent != null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            Crashlytics.logException(new IllegalArgumentException("intent is null"));
        }
    }

    // Instance state is deliberately not saved
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPinVerified() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This uses the same container and tag as attachCalendarFragment, with slide animations
        // set first so that they apply to it.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);
        transaction.replace(R.id.main_container, mainFragment, MainFragment.TAG);
        transaction.commit();
    }

    private void attachCalendarFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, mainFragment, MainFragment.TAG);
        transaction.commit();
    }

    private void showRestoreDialog() {
        PinRestoreFragment pinRestoreFragment = new PinRestoreFragment();
        pinRestoreFragment.showIn(getSupportFragmentManager());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Widgets are refreshed each time the activity stops, so they reflect changes made while
        // it was open.
        updateWidgets();
    }

    private void updateWidgets() {
        // The update broadcast carries every widget id of MyWidgetProvider, so its onUpdate
        // redraws all of them.
        Intent intent = new Intent(this, MyWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplication());
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(getApplication(), MyWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

}
