// Stand-in for the Play-services banner ad view: with no ad server, every load reports a network error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    static final int ERROR_CODE_NETWORK_ERROR = 2;
    private a_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    /** Resume: no ad is shown, so there is nothing to restart. */
    public void a() {
    }

    /** Pause: no ad is shown, so there is nothing to stop. */
    public void b() {
    }
}
