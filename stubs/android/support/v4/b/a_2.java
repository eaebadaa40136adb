// Stand-in for the support library's ContextCompat (short name a_2): drawables and colours by resource id.
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int b(Context context, int id) {
        return context.getColor(id);
    }
}
