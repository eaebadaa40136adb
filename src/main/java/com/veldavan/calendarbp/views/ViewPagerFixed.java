/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class, reports it
 * to Crashlytics and returns false. The event is then treated as neither handled nor intercepted,
 * and the app does not crash.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            return super.onTouchEvent(e);
        } catch(IllegalArgumentException e2) {
            Crashlytics.logException(e2);
            // Returning false leaves the event unconsumed, so the touch is dropped here rather
            // than acted on.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            return super.onInterceptTouchEvent(e);
        } catch(IllegalArgumentException e2) {
            Crashlytics.logException(e2);
            return false;
        }
    }
}
