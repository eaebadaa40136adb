/*
 * Builds a dialog with one switch row per tracked feature, taking each current on/off state from
 * stored settings and writing each toggle straight back. The constructor inflates the layout and
 * adds a row for each entry of settings.getFeatures(), in that map's iteration order. It then
 * wraps the view in an AlertDialog whose OK button has no listener and so only dismisses it.
 * show() logs the opening and displays the dialog. Changes are stored as they happen, not when OK
 * is pressed.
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

import java.util.Locale;
import java.util.Map;

/**
 * Dialog that displays a list of toggle buttons. Each button enables or
 * disables a feature.
 */
public class FeaturesDialog {

    final PreferenceStorage settings;
    final AnalyticsTracker analytics;
    private final Context context;
    private final AlertDialog dialog;

    public FeaturesDialog(Context context) {
        this.context = context;
        this.analytics = AnalyticsTracker.getInstance(context);
        this.settings = PreferenceStorage.getInstance(context.getApplicationContext());

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the AlertDialog becomes its container.
        View view = inflater.inflate(R.layout.features_view, null, false);
        LinearLayout featuresList = view.findViewById(R.id.features_list);

        for (Map.Entry<TrackedItem, Boolean> entry : settings.getFeatures().entrySet()) {
            featuresList.addView(createFeatureRow(entry.getKey(), entry.getValue()));
        }

        this.dialog = new AlertDialog.Builder(context)
                .setPositiveButton(context.getString(R.string.app_ok), null)
                .setView(view).create();
    }

    private View createFeatureRow(TrackedItem feature, boolean enabled) {
        String label = featureLabel(feature);

        SwitchItemView item = new SwitchItemView(context);
        // A row tap only flips the switch and logs the event. The stored setting is written in
        // onCheckedChange.
        SwitchListener listener = new SwitchListener() {
            @Override
            public void onRowClick() {
                boolean isChecked = !item.isChecked();
                item.setChecked(isChecked);
                analytics.logEvent("enable_feature_" + featureKey(feature), String.valueOf(isChecked));
            }

            @Override
            public void onCheckedChange(boolean isChecked) {
                settings.setFeature(feature, isChecked);
                analytics.logEvent("enable_feature_" + featureKey(feature), String.valueOf(isChecked));
            }

            private String featureKey(TrackedItem feature) {
                return feature.toString().toLowerCase(Locale.ROOT);
            }
        };
        item.bind(label, enabled);
        item.setSwitchListener(listener);
        return item;
    }

    /**
     * Any feature without a case here gets an empty label.
     */
    private String featureLabel(TrackedItem feature) {
        String label;
        switch (feature) {
            case FERTILITY:
                label = context.getString(R.string.settings_fertility_and_ovulation);
                break;
            case INTIMACY:
                label = context.getString(R.string.app_intimacy);
                break;
            case CYCLE_DAY:
                label = context.getString(R.string.settings_cycleday);
                break;
            default:
                label = "";
                break;
        }
        return label;
    }

    public void show() {
        // The opening is logged before the dialog is displayed.
        analytics.logAction("features_dialog_open");
        dialog.show();
    }
}
