/*
 * Stops camera permission requests from web pages while the Camera permission for the "feedback"
 * scene is not granted, and passes them to permissionCallback instead.
 */
package com.jaltetro.nativeapp.web

import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import com.jaltetro.lib.webview.interceptor.AgentWebPermissionInterceptor
import timber.log.Timber

open class AniAgentWebPermissionInterceptor : AgentWebPermissionInterceptor() {

    /**
     * Returns true, meaning intercepted, even when permissionCallback is null. Granted camera
     * requests and every other action return false.
     */
    override fun intercept(url: String?, permissions: Array<out String>?, action: String?): Boolean {
        if (action == "Camera" || action == "camera") {
            if (!JoJoPermissionManager.isAuthorized("feedback", Permission.Camera)) {
                permissionCallback?.intercept(url ?: "", action)
                return true
            }
        } else {
            Timber.w("不识别的类型: $action")
        }
        return false
    }
}
