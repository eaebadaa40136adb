// Stand-in for the crash-report kit set-up entry point, Fabric: keeps the context and the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;
    private final Context context;
    private final Object[] kits;

    private Fabric(Context context, Object[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        // Kits are only kept, never started; the real Fabric sets up just once, on its first call.
        instance = new Fabric(context, kits);
        return instance;
    }
}
