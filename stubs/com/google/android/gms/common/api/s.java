// Stand-in for the Play-services ConnectionCallbacks: told when a client has connected or been suspended.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface s {
    void a_(Bundle connectionHint);

    void a_(int cause);
}
