/*
 * Decides whether a customer-service page's permission action is intercepted, checking and
 * requesting camera access under the "feedback" scene.
 */
package com.jaltetro.nativeapp.util

import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import timber.log.Timber

/**
 * 客服web权限处理
 */
object ServiceWebPermissionUtils {
    fun servicePermissionIntercept(url: String, action: String): Boolean {
        if (action == "Camera" || action == "camera") {
            val cameraAuthorized = JoJoPermissionManager.isAuthorized("feedback", Permission.Camera)
            if (!cameraAuthorized) {
                JoJoPermissionManager.request(
                    "feedback",
                    listOf(Permission.Camera)
                ) {

                }
            }
            // Returns true while the camera is not yet granted, after starting a request, and
            // false once it is granted. Any other action is logged and also returns true.
            return !cameraAuthorized
        }
        Timber.e("permissionAction is null,action=$action")
        return true
    }

}
