// Stand-in for the Play-services analytics event hit builder.
package com.google.android.gms.analytics;

public class c extends HitBuilder {
    public c() {
        super("event");
    }

    public c a(String category) {
        params.put("&ec", category);
        return this;
    }

    public c b(String action) {
        params.put("&ea", action);
        return this;
    }

    public c c(String label) {
        params.put("&el", label);
        return this;
    }

    public c a(long value) {
        params.put("&ev", Long.toString(value));
        return this;
    }
}
