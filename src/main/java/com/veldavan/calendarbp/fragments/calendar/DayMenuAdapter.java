/*
 * Supplies the three rows of the day dialog: toggle period, add or edit a note, toggle intimacy.
 * Each row is inflated anew on every getView call and titled from the DayState captured when the
 * adapter was built. A row's click handler logs an analytics event, writes through CalendarModel
 * or opens NotesFragment, then dismisses the dialog. Nothing is stored in the backing array;
 * getCount alone sets the row count.
 */
package com.veldavan.calendarbp.fragments.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.fragments.NotesFragment;
import com.veldavan.calendarbp.services.TrackedItem;

class DayMenuAdapter extends ArrayAdapter {
    final DayMenu menu;
    /**
     * Snapshot of the date's cached state at construction; null when the last buildDayStates made
     * no entry for the date, which the row titles treat as nothing set.
     */
    final DayState dayState;

    public DayMenuAdapter(DayMenu menu) {
        // The layout id passed to super goes unused by getView, which inflates its own rows.
        super(menu.activity, R.layout.calendar_menu_item);

        this.menu = menu;
        this.inflater = LayoutInflater.from(menu.activity);
        this.dayState = menu.calendarModel.getDayStates().get(menu.date);
    }

    private final LayoutInflater inflater;

    @Override
    public int getCount() {
        // Fixed count independent of the backing list: row 0 is period, row 1 is note, row 2 is
        // intimacy.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        View view;

        switch (position) {
            case 0:
                view = createPeriodItem();
                break;

            case 1:
                view = createNoteItem();
                break;

            case 2:
                view = createIntimacyItem();
                break;

            default:
                view = new TextView(getContext());
                break;
        }

        return view;
    }

    private View createPeriodItem() {
        String menuTitle;

        if (dayState != null && dayState.getSelected()) {
            menuTitle = menu.activity.getString(R.string.calendar_menu_period_remove);
        }
        else {
            menuTitle = menu.activity.getString(R.string.calendar_menu_period_add);
        }

        View item = createMenuItem(R.drawable.ic_done_primary_color, menuTitle);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the snapshot, so the action matches the title the user saw.
                if (dayState != null && dayState.getSelected()) {
                    menu.analytics.logEvent("calendar_menu_remove_period", menu.date.toString());
                    menu.calendarModel.unselectDate(menu.date);

                }
                else {
                    menu.analytics.logEvent("calendar_menu_add_period", menu.date.toString());
                    menu.calendarModel.selectDate(menu.date);
                }

                // Each action closes the dialog; reopening it needs another long press.
                menu.dialog.dismiss();
            }
        });

        return item;
    }

    private View createNoteItem() {
        String menuTitle;

        if (dayState != null && dayState.getHasNote()) {
            menuTitle = menu.activity.getString(R.string.calendar_menu_note_edit);
        }
        else {
            menuTitle = menu.activity.getString(R.string.calendar_menu_note_add);
        }

        View item = createMenuItem(R.drawable.paper_gray_color, menuTitle);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.analytics.logEvent("calendar_menu_open_notes", menu.date.toString());

                // The note editor takes only the date; notes are handled there, not through
                // CalendarModel.
                NotesFragment.newInstance(menu.date)
                        .show2(menu.activity);

                menu.dialog.dismiss();
            }
        });

        return item;
    }

    private View createIntimacyItem() {
        View item;

        if (!menu.trackerData.isFeatureEnabled(TrackedItem.INTIMACY)) {
            // With intimacy off an empty View fills position 2, since getCount still reports three
            // rows.
            return new View(getContext());
        }

        String menuTitle;

        if (dayState != null && dayState.getIntimacy()) {
            menuTitle = menu.activity.getString(R.string.calendar_menu_sex_remove);
        }
        else {
            menuTitle = menu.activity.getString(R.string.calendar_menu_sex_add);
        }

        item = createMenuItem(R.drawable.heart, menuTitle);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks through the model at click time; hasIntimacy also reads the cached map,
                // so it agrees with the title unless the map was rebuilt while the dialog was
                // open.
                if (menu.calendarModel.hasIntimacy(menu.date)) {
                    menu.analytics.logEvent("calendar_menu_remove_intimacy", menu.date.toString());
                    menu.calendarModel.setIntimacy(menu.date, false);
                }
                else {
                    menu.analytics.logEvent("calendar_menu_add_intimacy", menu.date.toString());
                    menu.calendarModel.setIntimacy(menu.date, true);
                }

                menu.dialog.dismiss();
            }
        });

        return item;
    }

    private View createMenuItem(int icon, final String text) {
        View item;
        // Inflated with no parent, so the row's root layout params come from no container.
        item = inflater.inflate(R.layout.calendar_menu_item, null, false);

        ImageView iconView = item.findViewById(R.id.menu_item_icon);
        iconView.setImageResource(icon);

        TextView textView = item.findViewById(R.id.menu_item_text);
        textView.setText(text);
        return item;
    }

}
