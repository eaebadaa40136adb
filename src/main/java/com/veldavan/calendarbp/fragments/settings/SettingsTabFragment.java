/*
 * Settings tab that fills two lists with rows: a PIN switch plus rows opening dialogs for
 * features, notifications and backup under one header, and feedback and rating rows under another.
 * Singletons for storage and analytics are fetched in onCreate, before onCreateView builds rows
 * that use them. The PIN switch state always comes from whether PreferenceStorage holds a PIN,
 * both when built and on every onStorageChanged call. Turning the switch off clears the PIN data
 * directly, while turning it on only opens PinSetupFragment.
 */
package com.veldavan.calendarbp.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.fragments.RateAppFragment;
import com.veldavan.calendarbp.fragments.pin.PinSetupFragment;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.StorageListener;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.analytics.Screen;
import com.veldavan.calendarbp.views.FeaturesDialog;
import com.veldavan.calendarbp.views.FeedbackDialog;
import com.veldavan.calendarbp.views.FeedbackItem;
import com.veldavan.calendarbp.views.FeedbackItemListener;
import com.veldavan.calendarbp.views.FeedbackItemView;
import com.veldavan.calendarbp.views.NotificationSettingsDialog;
import com.veldavan.calendarbp.views.SwitchItemView;
import com.veldavan.calendarbp.views.SwitchListener;

/**
 * Settings screen. It listens to PreferenceStorage so the PIN switch follows PIN changes made
 * outside the switch.
 */
public class SettingsTabFragment extends Fragment implements StorageListener {
    private final static String TAG = SettingsTabFragment.class.getCanonicalName();

    /**
     * The hosting activity, set in onCreate and used to build every row view.
     */
    Context context;
    PreferenceStorage preferenceStorage;
    AnalyticsTracker analytics;
    /**
     * Only the PIN row needs a field.
     */
    private SwitchItemView pinSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = requireActivity();
        // The singletons get the application context, so they keep no reference to this fragment's
        // shorter-lived context.
        preferenceStorage = PreferenceStorage.getInstance(context.getApplicationContext());
        analytics = AnalyticsTracker.getInstance(context.getApplicationContext());
        // Registered here and removed in onDestroy(). The two must stay paired, or storage keeps notifying
        // a fragment that is gone.
        preferenceStorage.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        LinearLayout settingsList = view.findViewById(R.id.settings_settings_list);
        // Inflated with no parent, so the view's layout params come from addView on settingsList
        // rather than from the XML root.
        TextView headerView = (TextView) inflater.inflate(R.layout.settings_header_item, null, false);
        headerView.setText(getResources().getString(R.string.settings_settings));

        // Kept in a field because onStorageChanged updates it later.
        pinSwitch = createPinSwitch();
        // Rows appear in the order they are added.
        settingsList.addView(headerView);
        settingsList.addView(pinSwitch);
        settingsList.addView(createFeaturesRow());
        settingsList.addView(createNotificationsRow());
        settingsList.addView(createBackupRow());

        TextView feedbackHeader = (TextView) inflater.inflate(R.layout.settings_header_item, null, false);
        feedbackHeader.setText(getResources().getString(R.string.settings_support_us));

        LinearLayout feedbackList = view.findViewById(R.id.settings_feedback_list);

        feedbackList.addView(feedbackHeader);
        feedbackList.addView(createFeedbackRow());
        feedbackList.addView(createRateRow());

        return view;
    }

    private View createNotificationsRow() {
        String headerText = context.getString(R.string.settings_notifications);

        return new FeedbackItemView(context, new FeedbackItem(headerText), new FeedbackItemListener() {
            @Override
            public void onItemSelected() {
                // Dialogs are built with getContext() when tapped, not with the context field.
                new NotificationSettingsDialog(getContext()).show();
            }
        });
    }

    private View createBackupRow() {
        String headerText = context.getString(R.string.settings_backup_restore);

        return new FeedbackItemView(context, new FeedbackItem(headerText), new FeedbackItemListener() {
            @Override
            public void onItemSelected() {
                // The backup dialog also gets the fragment manager, so the call needs this
                // fragment to be attached.
                new BackupAndRestoreDialog(getContext(), requireFragmentManager()).show();
            }
        });
    }

    private View createFeaturesRow() {
        String headerText = context.getString(R.string.settings_features);
        return new FeedbackItemView(context, new FeedbackItem(headerText), new FeedbackItemListener() {
            @Override
            public void onItemSelected() {
                new FeaturesDialog(getContext()).show();
            }
        });
    }

    private View createFeedbackRow() {
        String headerText = getString(R.string.rate_app_feedback_send);
        return new FeedbackItemView(context, new FeedbackItem(headerText), new FeedbackItemListener() {
            @Override
            public void onItemSelected() {
                // The string passed to showDialog tells which screen opened the feedback dialog.
                new FeedbackDialog(context).showDialog("settingsFragment");
            }
        });
    }

    private View createRateRow() {
        String headerText = context.getString(R.string.settings_rate_us_header);
        return new FeedbackItemView(context, new FeedbackItem(headerText), new FeedbackItemListener() {
            @Override
            public void onItemSelected() {
                // The label "settings" passed here identifies this screen to the rating flow
                // alongside the analytics tracker.
                RateAppFragment.showRatingDialog(requireActivity(), analytics, "settings");
            }
        });
    }

    private SwitchItemView createPinSwitch() {
        // Final so the anonymous listener below can set the switch back.
        final SwitchItemView itemView = new SwitchItemView(context);
        String text = getString(R.string.settings_pin);
        // The switch is on exactly when a PIN is stored. onStorageChanged uses the same test.
        boolean isSwitchOn = preferenceStorage.getPinNumber() != null;
        SwitchListener listener = new SwitchListener() {
            @Override
            public void onCheckedChange(boolean switchOn) {
                // Turning the switch on without a stored PIN opens setup and flips it back off. It
                // becomes on only through onStorageChanged once a PIN is saved.
                if (switchOn) {
                    if (preferenceStorage.getPinNumber() == null) {
                        new PinSetupFragment().showIn(requireActivity());
                        itemView.setChecked(false);
                    }
                } else {
                    // Logged before the storage is cleared.
                    analytics.logAction("pin_disabled");

                    // Disabling clears the PIN together with its security question and answer, so
                    // no recovery data is left without a PIN.
                    preferenceStorage.setPinNumber(null);
                    preferenceStorage.setSecurityQuestion(null);
                    preferenceStorage.setSecurityAnswer(null);
                }
            }

            @Override
            public void onRowClick() {
                // A row tap opens PIN setup whatever the switch state is.
                new PinSetupFragment().showIn(requireActivity());
            }
        };
        // The listener is attached after bind, so the initial state set by bind cannot reach it.
        itemView.bind(text, isSwitchOn);
        itemView.setSwitchListener(listener);
        return itemView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen is tracked only when the flag is true, not on every call, and only once
        // onCreate(Bundle) has set the tracker.
        if (isVisibleToUser && analytics != null) {
            Log.i(TAG, "Show settings fragment");
            analytics.trackScreen(Screen.SETTINGS);
        }
    }

    @Override
    public void onStorageChanged() {
        // Re-derives the switch from storage. This also replaces the off state set when setup was
        // opened.
        pinSwitch.setChecked(preferenceStorage.getPinNumber() != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate.
        preferenceStorage.removeListener(this);
    }
}
