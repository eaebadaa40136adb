/*
 * Builds a settings dialog that lists on/off rows for notification types. Each row is a
 * SwitchItemView seeded from PreferenceStorage and wired to write its new value back and log an
 * analytics event. The period and delay rows always appear; the fertility and ovulation rows are
 * added only when the fertility feature is enabled at construction time. Every toggle is saved at
 * once, so the single OK button only dismisses. show logs an action and then displays the prebuilt
 * dialog.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.TrackedItem;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class NotificationSettingsDialog {
    private final Context context;
    private final AlertDialog dialog;
    final AnalyticsTracker analytics;
    final PreferenceStorage settings;

    public NotificationSettingsDialog(Context context) {
        this.context = context;
        this.analytics = AnalyticsTracker.getInstance(context);
        // Preferences are looked up on the application context, while views and strings use the
        // given context.
        this.settings = PreferenceStorage.getInstance(context.getApplicationContext());

        // Inflated with no parent, so the layout is attached only through setView below.
        View content = LayoutInflater.from(context).inflate(R.layout.notifications_view, null, false);
        LinearLayout notificationListView = content.findViewById(R.id.notification_list);
        notificationListView.addView(createPeriodSwitch());
        notificationListView.addView(createDelaySwitch());

        // Checked only here; enabling the feature later does not add these rows to a dialog
        // already built.
        if (settings.isFeatureEnabled(TrackedItem.FERTILITY)) {
            notificationListView.addView(createFertilitySwitch());
            notificationListView.addView(createOvulationSwitch());
        }

        this.dialog = new AlertDialog.Builder(context)
                .setPositiveButton(context.getString(R.string.app_ok), null)
                .setView(content)
                .create();
    }

    public void show() {
        analytics.logAction("notification_dialog");
        dialog.show();
    }

    /**
     * Row for period notifications. The other three factory methods follow the same pattern, each
     * with its own label, setting and event name.
     */
    private SwitchItemView createPeriodSwitch() {
        String label = context.getString(R.string.app_period);
        boolean switchValue = settings.isNotificationPeriodEnabled();
        final SwitchItemView switchItem = new SwitchItemView(context);
        // bind runs before the listener is attached, so seeding the stored value does not trigger
        // a save or an analytics event.
        switchItem.bind(label, switchValue);
        switchItem.setSwitchListener(new SwitchListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                settings.setNotificationPeriodEnabled(checked);
                analytics.logEvent("enable_period_notifications", String.valueOf(checked));
            }

            @Override
            public void onRowClick() {
                // A tap on the row flips the switch. The preference is saved through
                // onCheckedChange, which setChecked triggers, so this handler does not write it
                // directly.
                boolean checked = !switchItem.isChecked();
                switchItem.setChecked(checked);
                analytics.logEvent("enable_period_notifications", String.valueOf(checked));
            }
        });

        return switchItem;
    }

    private SwitchItemView createDelaySwitch() {
        String label = context.getString(R.string.settings_notifications_period_delay);
        boolean switchValue = settings.isNotificationPeriodDelayEnabled();
        final SwitchItemView switchItem = new SwitchItemView(context);
        switchItem.bind(label, switchValue);
        switchItem.setSwitchListener(new SwitchListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                settings.setNotificationPeriodDelayEnabled(checked);
                analytics.logEvent("enable_period_delay_notifications", String.valueOf(checked));
            }

            @Override
            public void onRowClick() {
                boolean checked = !switchItem.isChecked();
                switchItem.setChecked(checked);
                analytics.logEvent("enable_period_delay_notifications", String.valueOf(checked));
            }
        });

        return switchItem;
    }

    /**
     * Reached only when the fertility feature is enabled; see the constructor.
     */
    private SwitchItemView createFertilitySwitch() {
        String label = context.getString(R.string.app_fertility);
        boolean switchValue = settings.isNotificationFertilityEnabled();
        final SwitchItemView switchItem = new SwitchItemView(context);
        switchItem.bind(label, switchValue);
        switchItem.setSwitchListener(new SwitchListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                settings.setNotificationFertilityEnabled(checked);
                analytics.logEvent("enable_fertility_notifications", String.valueOf(checked));
            }

            @Override
            public void onRowClick() {
                boolean checked = !switchItem.isChecked();
                switchItem.setChecked(checked);
                analytics.logEvent("enable_fertility_notifications", String.valueOf(checked));
            }
        });

        return switchItem;
    }

    private SwitchItemView createOvulationSwitch() {
        String label = context.getString(R.string.app_ovulation);
        boolean switchValue = settings.isNotificationOvulationEnabled();
        final SwitchItemView switchItem = new SwitchItemView(context);
        switchItem.bind(label, switchValue);
        switchItem.setSwitchListener(new SwitchListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                settings.setNotificationOvulationEnabled(checked);
                analytics.logEvent("enable_ovulation_notifications", String.valueOf(checked));
            }

            @Override
            public void onRowClick() {
                // Same flip as the period row; here the ovulation preference is saved through
                // onCheckedChange.
                boolean checked = !switchItem.isChecked();
                switchItem.setChecked(checked);
                analytics.logEvent("enable_ovulation_notifications", String.valueOf(checked));
            }
        });

        return switchItem;
    }
}
