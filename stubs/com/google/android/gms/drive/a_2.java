// Stand-in for the Play-services Drive entry class: the Drive API, its client token and its scope.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class a_2 {
    public static final DriveApi h = new DriveApi();
    public static final Api f = new Api();
    public static final Scope c = new Scope();
}
