// Stand-in for the Play-services Api token: names an API when a client is built.
package com.google.android.gms.common.api;

public final class Api {
}
