/*
 * Paints each calendar day cell by stacking drawables, chosen from that day's DayState, into one
 * LayerDrawable background. The constructor keeps the caller's sorted map of per-day states and
 * turns dimension resources into pixel insets once. setCustomResources then looks up each cell's
 * date in that map and builds the layer stack. createTextDrawable renders the cycle day number as
 * a small bitmap layer. Cells whose date has no entry in the map get no new background from this
 * method.
 */
package com.veldavan.calendarbp.fragments.calendar;

import android.support.v4.content.ContextCompat;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

import org.joda.time.LocalDate;

public class DayCellAdapter extends CaldroidGridAdapter {

    /**
     * The map passed in is stored as is, not copied, so later changes to it show up the next time
     * a cell is drawn.
     */
    private final SortedMap<LocalDate, DayState> dayInfos;
    private final FragmentActivity activity;

    private final Rect selectedPadding;
    private final Rect fertilePadding;
    private final Rect emptyPadding;
    private final PreferenceStorage settings;

    public DayCellAdapter(FragmentActivity context, int month, int year,
                          HashMap<String, Object> caldroidData,
                          HashMap<String, Object> extraData,
                          SortedMap<LocalDate, DayState> dayInfos) {
        super(context, month, year, caldroidData, extraData);
        this.settings = PreferenceStorage.getInstance(context);
        this.dayInfos = dayInfos;
        this.activity = context;
        // A zero inset lets a layer fill the whole cell.
        emptyPadding = new Rect(0, 0, 0, 0);
        // These are pixel insets for the checkmark layer. getDimension returns pixels as a float
        // and the cast truncates, so 7.8 px becomes 7. resources is the field inherited from the
        // base adapter.
        selectedPadding = new Rect(
                (int) resources.getDimension(R.dimen.calendar_cell_selected_padding_l),
                (int) resources.getDimension(R.dimen.calendar_cell_selected_padding_top),
                (int) resources.getDimension(R.dimen.calendar_cell_selected_padding_r),
                (int) resources.getDimension(R.dimen.calendar_cell_selected_padding_bottom)
        );
        // The same inset is used on all four sides for the intimacy, ovulation and fertile layers,
        // so they draw smaller than the cell.
        fertilePadding = new Rect(
                (int) resources.getDimension(R.dimen.calendar_cell_fertile_padding),
                (int) resources.getDimension(R.dimen.calendar_cell_fertile_padding),
                (int) resources.getDimension(R.dimen.calendar_cell_fertile_padding),
                (int) resources.getDimension(R.dimen.calendar_cell_fertile_padding)
        );
    }

    @Override
    protected void setCustomResources(DateTime cellDate, View cellView, TextView dateText) {
        // date4j and Joda both number months from 1, so the fields map directly; month 3 is March
        // in both.
        LocalDate localDate = new LocalDate(cellDate.getYear(), cellDate.getMonth(), cellDate.getDay());
        final DayState dayState;
        dayState = dayInfos.get(localDate);
        if (dayState != null) {
            List<Drawable> drawables = new ArrayList<>();
            List<Rect> insets = new ArrayList<>();

            drawables.add(ContextCompat.getDrawable(activity,
                    R.drawable.cell_bg));
            insets.add(emptyPadding);

            if (dayState.getPeriod()) {
                drawables.add(ContextCompat.getDrawable(activity, R.color.calendar_day_projected));
                insets.add(emptyPadding);
            }

            if (dayState.getToday()) {
                drawables.add(ContextCompat.getDrawable(activity,
                        R.drawable.calendar_cell_red_border));
                insets.add(emptyPadding);
            }

            if (dayState.getIntimacy()) {
                drawables.add(ContextCompat.getDrawable(activity,
                        R.drawable.calendar_cell_intimacy));
                insets.add(fertilePadding);
            }

            if (dayState.getSelected()) {
                drawables.add(ContextCompat.getDrawable(activity, R.drawable.ic_done_primary_color));
                insets.add(selectedPadding);
            }

            // Ovulation wins over fertile: a day flagged as both gets only the ovulation layer.
            if (dayState.getOvulation()) {
                drawables.add(ContextCompat.getDrawable(activity,
                        R.drawable.calendar_cell_ovulation));
                insets.add(fertilePadding);
            } else if (dayState.getFertile()) {
                drawables.add(ContextCompat.getDrawable(activity,
                        R.drawable.calendar_cell_fertile));
                insets.add(fertilePadding);
            }

            // The cycle day is nullable; when present it becomes a text layer, so cycle day 14 is
            // a bitmap reading 14.
            if (dayState.getCycleDay() != null) {
                BitmapDrawable cycleDayText = createTextDrawable(String.valueOf(dayState.getCycleDay()));
                // With a gravity set, the bitmap keeps its own size and is anchored to the
                // top-right corner instead of being stretched over the cell.
                cycleDayText.setGravity(Gravity.TOP | Gravity.RIGHT);
                drawables.add(cycleDayText);
                insets.add(emptyPadding);
            }
            
            if (dayState.getHasNote()) {
                drawables.add(ContextCompat.getDrawable(activity,R.drawable.calendar_cell_notes));
                insets.add(emptyPadding);
            }


            LayerDrawable layerDrawable =
                    new LayerDrawable(drawables.toArray(new Drawable[drawables.size()]));
            // setLayerInset shrinks layer i by the given pixels on each side.
            for (int i = 0; i < insets.size(); i++) {
                Rect rect = insets.get(i);
                layerDrawable.setLayerInset(i, rect.left, rect.top, rect.right, rect.bottom);
            }

            cellView.setBackground(layerDrawable);
        }
    }

    // Function to create Bitmap and Draw String into it
    public BitmapDrawable createTextDrawable(String text) {
        // The bitmap is 13 dp wide by 11 dp high and starts fully transparent. Text is drawn from
        // x = 0 with its baseline at 10 dp, so 8 dp bold digits fit, and anything wider than 13 dp
        // is clipped.
        Bitmap bitmap = Bitmap.createBitmap(dpToPx(13), dpToPx(11), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);

        Resources resources = context.getResources();
        paint.setColor(resources.getColor(R.color.divider));

        paint.setTextSize(dpToPx(8));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText(text, 0, dpToPx(10), paint);

        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * Converts dp to whole pixels through AppUtils, dropping any fraction.
     */
    public int dpToPx(int dp) {
        return (int) AppUtils.dpToPx(dp, context.getResources());
    }
}
