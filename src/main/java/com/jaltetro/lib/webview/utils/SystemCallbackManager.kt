/*
 * Keeps the two ISystemCallback hooks in plain mutable fields, and each getter returns whatever
 * was last set, or null before the first set. It also exposes the Activity given at construction
 * as a public property.
 */
package com.jaltetro.lib.webview.utils

import android.app.Activity

class SystemCallbackManager(activity: Activity) : ISystemCallback {
    /**
     * 监听权限申请的回调看, 为null代表不做监听
     */
    private var mPermissionCallback: ISystemCallback.PermissionCallback? = null

    /**
     * 监听屏幕
     */
    private var mOrientationInterceptor: ISystemCallback.OrientationInterceptor? = null
    val activity = activity

    override fun setPermissionCallback(permissionCallback: ISystemCallback.PermissionCallback) {
        mPermissionCallback = permissionCallback
    }

    override fun getPermissionCallback(): ISystemCallback.PermissionCallback? {
        return mPermissionCallback
    }

    /**
     * Passing null here removes the orientation hook.
     */
    override fun setOrientationInterceptor(interceptor: ISystemCallback.OrientationInterceptor?) {
        mOrientationInterceptor = interceptor
    }

    override fun getOrientationInterceptor(): ISystemCallback.OrientationInterceptor? {
        return mOrientationInterceptor
    }
}
