/*
 * Declares storage for two optional hooks, a permission callback and an orientation interceptor,
 * each read back as nullable. Only the orientation setter accepts null, so only that hook can be
 * cleared through this contract.
 */
package com.jaltetro.lib.webview.utils

interface ISystemCallback {
    /**
     * 监听权限申请的回调看, 为null代表不做监听
     */
    fun getPermissionCallback(): PermissionCallback?

    fun setPermissionCallback(permissionCallback: PermissionCallback)

    /**
     * 判断是否有配置网页方向的监听器
     */
    fun getOrientationInterceptor(): OrientationInterceptor?

    fun setOrientationInterceptor(orientationInterceptor: OrientationInterceptor?)

    /**
     * 判断是否有配置网页方向的监听器
     */
    interface OrientationInterceptor {
        fun onInterceptor(orientation: Int): Boolean
    }

    /**
     * 监听权限申请的回调接口
     */
    interface PermissionCallback {
        fun intercept(permission: String, message: String): Boolean
    }
}
