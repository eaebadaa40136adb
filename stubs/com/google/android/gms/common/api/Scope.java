// Stand-in for the Play-services Scope: names an access scope when a client is built.
package com.google.android.gms.common.api;

public final class Scope {
}
