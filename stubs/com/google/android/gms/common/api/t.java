// Stand-in for the Play-services OnConnectionFailedListener: told when a client could not connect.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t {
    void a(ConnectionResult result);
}
