// Stand-in for the Play-services task parameters: the tag of the task being run.
package com.google.android.gms.gcm;

public class g {
    private final String tag;

    public g(String tag) {
        this.tag = tag;
    }

    public String a() {
        return tag;
    }
}
