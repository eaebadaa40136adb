/*
 * Renders an activity's window decor view into an ARGB_8888 bitmap and saves it as a PNG file. The
 * file goes under the basedir system property, or the working directory when that is unset. render
 * gives a view that has never been laid out a fixed size before drawing.
 */
package com.veldavan.calendarbp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Draws an activity's window decor view into a Bitmap and writes it as PNG (needs @GraphicsMode(NATIVE)). */
final class Screens {
    private Screens() {}

    static Bitmap render(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        // A view that has never been laid out reports 0, and createBitmap rejects a zero size.
        // Measuring and laying out exactly at 320 by 470 gives the view a size to draw into.
        if (w == 0 || h == 0) {
            w = 320;
            h = 470;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        return bitmap;
    }

    static File writePng(Bitmap bitmap, String relativePath) throws IOException {
        File out = new File(System.getProperty("basedir", "."), relativePath);
        // Missing folders on the relative path are made first.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // compress signals failure by returning false. That is turned into an IOException so
            // the caller cannot miss it.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("Bitmap.compress returned false");
            }
        }
        return out;
    }
}
