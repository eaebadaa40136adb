// Stand-in for the Play-services Drive entry class: the Drive API, its client token and its scope.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final DriveApi DriveApi = new DriveApi();
    public static final Api API = new Api();
    public static final Scope SCOPE_APPFOLDER = new Scope();
}
