// Stand-in for the Play-services ad request builder.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class e {
    private final Set<String> testDevices = new HashSet<>();

    public e b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    public d_2 a() {
        return new d_2(new HashSet<>(testDevices));
    }
}
