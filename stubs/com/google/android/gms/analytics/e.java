// Stand-in for the Play-services analytics screen-view hit builder.
package com.google.android.gms.analytics;

public class e extends HitBuilder {
    public e() {
        super("screenview");
    }
}
