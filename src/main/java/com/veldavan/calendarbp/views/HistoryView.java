/*
 * Draws one year of period history as a 13-column by 32-row grid. Column 0 holds day numbers 1–31,
 * row 0 holds the year and the month abbreviations, and each date fills the cell at (month, day).
 * Each onDraw recomputes the layout from the current view size and re-reads the recorded periods.
 * It then draws the grid, the labels, recorded period days in the primary colour, and the ranges
 * from CycleCalculator.getPeriodsBetween in the light colour. The helpers share the canvas and
 * paint fields, so they must run after updateLayout. setYear does not request a redraw itself.
 */
package com.veldavan.calendarbp.views;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.CycleCalculator;
import com.veldavan.calendarbp.DatePair;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;

import java.util.SortedSet;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HistoryView extends View {
  private final int dividerColor = getResources().getColor(R.color.history_divider);
  private final PreferenceStorage settings;
  private int year;
  /**
   * Set at the start of each onDraw so the helper methods can draw without passing the canvas
   * along.
   */
  private Canvas canvas;
  private int primaryColor = ContextCompat.getColor(getContext(), R.color.primary);
  private int primaryLightColor = ContextCompat.getColor(getContext(), R.color.primary_light);
  private SortedSet<LocalDate> dates;
  private Paint paint;
  private float strokeWidth;
  private float markerSize;
  private DateTimeFormatter monthFormatter;
  private int leftMargin;
  private int topMargin;
  private int cellWidth;
  private int cellHeight;
  private int contentHeight;
  private int contentWidth;

  public HistoryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.monthFormatter = DateTimeFormat.forPattern("MMM");
    this.strokeWidth = AppUtils.dpToPx(1,getResources());
    this.paint = new Paint();

    this.settings = PreferenceStorage.getInstance(context);
    this.year = new LocalDate().getYear();
  }

  private void updateLayout() {
    dates = settings.getPeriods();
    // Leftover pixels that do not divide into whole cells are split evenly as margins. For
    // example, a 1000×1000 view gives leftMargin 6, contentWidth 988 and cellWidth 76, plus
    // topMargin 4, contentHeight 992 and cellHeight 31.
    leftMargin = (getWidth() % 13) / 2;
    topMargin = (getHeight() % 32) / 2;
    contentWidth = getWidth() - leftMargin * 2;
    contentHeight = getHeight() - topMargin * 2;
    cellWidth = contentWidth / 13;
    cellHeight = contentHeight / 32;
    markerSize = Math.min(cellHeight ,cellWidth) / 4f;
  }

  @Override protected void onDraw(Canvas c) {
    super.onDraw(c);
    this.canvas = c;
    // Layout must come before the translate and all drawing, because every helper uses these sizes
    // with coordinates relative to the content area.
    updateLayout();
    translateCanvas();
    setupPaint();
    drawGrid();
    drawYear();
    drawDayNumbers();
    drawMonthLabels();
    drawPeriods();
    drawFertileDays();
  }

  private void translateCanvas() {
    canvas.translate(leftMargin, topMargin);
  }

  private void setupPaint() {
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
  }

  private void drawGrid(){
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(dividerColor);

    int x = 0;
    // 14 vertical lines bound 13 columns and 33 horizontal lines bound 32 rows. The horizontal
    // lines are raised by half a stroke so each one sits centred on its row edge.
    for(int i = 0; i < 14; i++){
      canvas.drawLine(x,0, x,contentHeight,paint);
      x += cellWidth;
    }
    int y = 0;
    for(int i = 0; i < 33; i++){
      canvas.drawLine(0,y - strokeWidth / 2, contentWidth,y - strokeWidth / 2,paint);
      y += cellHeight;
    }
  }

  private void drawYear(){
    String text = String.valueOf(year);
    // The year uses 0.7 of the cell, while day and month labels use 0.6.
    float textSize = fitTextSize(text, 0.7f);
    paint.setTextSize(textSize);
    paint.setColor(Color.BLACK);
    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    float textWidth = paint.measureText(text);
    // Centres the text in cell (0,0). The y value is a baseline placed half the glyph height below
    // the cell's midpoint.
    canvas.drawText(
        text,
        cellWidth / 2 - textWidth / 2,
        cellHeight / 2 + bounds.height() / 2,
        paint);
  }

  private void drawDayNumbers(){
    // Sized once from a two-digit sample so all day numbers match. Drawing starts one row down
    // because row 0 holds headers.
    float textSize = measureTextSize("22");
    paint.setColor(Color.BLACK);
    int yPos = cellHeight;
    for(int i = 0; i < 31; i++) {
      paint.setTextSize(textSize);
      String text = "" + (i + 1);
      float textWidth = paint.measureText(text);
      Rect bounds = new Rect();
      paint.getTextBounds(text, 0, text.length(), bounds);
      canvas.drawText(
          text,
          cellWidth / 2 - textWidth / 2,
          yPos + cellHeight / 2 + bounds.height() / 2,
          paint);
      yPos += cellHeight;
    }
  }

  private void drawMonthLabels(){
    // January of the current year; only the month name is printed, so the year does not matter.
    LocalDate next = new LocalDate().monthOfYear().withMinimumValue();
    int xPos = cellWidth;
    float textSize = measureTextSize("JAN");
    for(int i = 0; i < 12; i++) {
      paint.setTextSize(textSize);
      String text = monthFormatter.print(next).toUpperCase();
      Rect bounds = new Rect();
      paint.getTextBounds(text, 0, text.length(), bounds);
      float textWidth = paint.measureText(text);
      canvas.drawText(
          text,
          cellWidth / 2 + xPos - textWidth / 2,
          cellHeight / 2 + bounds.height() / 2,
          paint);
      xPos += cellWidth;
      next = next.plusMonths(1);
    }
  }

  private void drawPeriods() {
    paint.setColor(primaryColor);
    LocalDate first = new LocalDate().withYear(year).dayOfYear().withMinimumValue();
    LocalDate last = new LocalDate().withYear(year).dayOfYear().withMaximumValue();

    // Keeps only dates inside the selected year. The upper bound is the following January 1, which
    // is excluded, so December 31 is still drawn.
    drawDates(dates.tailSet(first).headSet(last.plusDays(1)));
  }

  private void drawFertileDays(){
    paint.setColor(primaryLightColor);
    LocalDate first = new LocalDate().withYear(year).withDayOfYear(1);
    LocalDate last = new LocalDate().withYear(year).dayOfYear().withMaximumValue();

    // Ranges are requested from today to the end of the selected year, and each date is then
    // clipped to that year.
    for (DatePair<LocalDate, LocalDate> range : CycleCalculator.getPeriodsBetween(settings, new LocalDate(), last)) {
      // Starting one day early and incrementing before drawing covers start through end inclusive;
      // for example, start 10 and end 12 draws 10, 11 and 12.
      LocalDate date = new LocalDate(range.getStart()).minusDays(1);
      while (date.isBefore(range.getEnd())) {
        date = date.plusDays(1);

        if (!date.isBefore(first)) {
          if (!date.isAfter(last)) {
            drawDate(date);
          }
        }
      }
    }
  }

  private void drawDate(LocalDate date) {
    // Month 1–12 maps to columns 1–12 and day 1–31 to rows 1–31, leaving column 0 and row 0 for
    // labels.
    int x = date.getMonthOfYear();
    int y = date.getDayOfMonth();

    float left = x * cellWidth;
    float top = y * cellHeight;
    float right = left + cellWidth * 3f / 4f;
    float bottom = top + cellHeight * 3f / 4f;

    // Fills the middle half of the cell. With cellWidth 76, the square spans from 19 to 57 pixels
    // into the cell.
    canvas.drawRect(left + cellWidth / 4f,top + cellHeight / 4f,right,bottom,paint);
  }

  private void drawDates(SortedSet<LocalDate> dates){
    for (LocalDate date : dates) {
      drawDate(date);
    }
  }

  private float measureTextSize(String text){
    return fitTextSize(text, 0.6f);
  }

  /**
   * Grows the size one pixel at a time from 3dp until the text's height or width reaches div times
   * the cell size, then returns the last size that fitted. The paint is left at the oversized
   * value, so callers set the size again before drawing.
   */
  private float fitTextSize(String text,float div){
    float textSize = AppUtils.dpToPx(3, getResources());
    Rect bounds;
    float maxH = cellHeight * div;
    float maxW = cellWidth * div;
    do{
      textSize++;
      paint.setTextSize(textSize);
      bounds = new Rect();
      paint.getTextBounds(text, 0, text.length(), bounds);
    }while(bounds.height() < maxH && bounds.width() < maxW);
    return textSize - 1;
  }

  public void setYear(int year) {
    this.year = year;
  }
}
