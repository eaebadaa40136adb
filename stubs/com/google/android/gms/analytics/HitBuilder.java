// Stand-in for the Play-services analytics hit builder base: collects the hit type and custom dimensions.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilder {
    final Map<String, String> params = new HashMap<>();

    HitBuilder(String hitType) {
        params.put("&t", hitType);
    }

    public HitBuilder a(int index, String dimension) {
        params.put("&cd" + index, dimension);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
