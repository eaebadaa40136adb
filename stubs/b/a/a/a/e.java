// Stand-in for the crash-report kit set-up entry point: keeps the context and the kits it was given.
package b.a.a.a;

import android.content.Context;

public class e {
    private static e instance;
    private final Context context;
    private final Object[] kits;

    private e(Context context, Object[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized e a(Context context, Object... kits) {
        instance = new e(context, kits);
        return instance;
    }
}
