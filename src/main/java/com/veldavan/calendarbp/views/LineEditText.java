/*
 * Text field that draws a ruled line under every text line and fills the whole visible height even
 * when the text is short, like lined paper.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.veldavan.calendarbp.R;

public class LineEditText extends EditText {
  private Rect bounds;
  private Paint linePaint;

  public LineEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    bounds = new Rect();
    linePaint = new Paint();
    linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    linePaint.setColor(getResources().getColor(R.color.primary_light));
  }

  @Override protected void onDraw(Canvas c){
    super.onDraw(c);
    // Counts how many lines fit in the view using integer division; for example, height 500 and
    // line height 48 give 10. totalLines is then the larger of that and the actual line count.
    int availableHeight = getHeight() / getLineHeight();
    int totalLines = getLineCount() > availableHeight ? getLineCount() : availableHeight;
    Rect r = bounds;
    Paint paint = linePaint;
    // getLineBounds returns the first line's baseline and fills r with its horizontal extent. Each
    // rule is drawn 1 pixel below a baseline, and the next one is one line height lower.
    int baseLine = getLineBounds(0, r);
    for (int i = 0; i < totalLines; i++) {
      c.drawLine(r.left, baseLine + 1, r.right, baseLine + 1, paint);
      baseLine += getLineHeight();
    }
  }
}
