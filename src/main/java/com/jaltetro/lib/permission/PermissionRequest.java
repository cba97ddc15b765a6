/*
 * Groups a permission helper, the callback to run and the translucent activity hosting the
 * request, in final fields set once by the constructor, so they are passed around together.
 */
package com.jaltetro.lib.permission;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

public final class PermissionRequest {
    public final PermissionUtils permissionUtils;

    public final Runnable callback;

    public final UtilsTransActivity transActivity;

    public PermissionRequest(PermissionUtils permissionUtils, Runnable callback, UtilsTransActivity transActivity) {
        this.permissionUtils = permissionUtils;
        this.callback = callback;
        this.transActivity = transActivity;
    }

}
