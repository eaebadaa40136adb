// Stand-in for the Play-services ad request: the test device ids it was built with.
package com.google.android.gms.ads;

import java.util.Set;

public class d_2 {
    public static final String a = "B690F77D8B5148DB1E4C5944CA4F07FA";
    final Set<String> testDevices;

    d_2(Set<String> testDevices) {
        this.testDevices = testDevices;
    }
}
