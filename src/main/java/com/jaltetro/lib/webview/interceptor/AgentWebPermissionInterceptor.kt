/*
 * Sends AgentWeb permission requests whose action is Camera or Location, in any letter case, to
 * permissionCallback; every other request gets AgentWeb's default handling.
 */
package com.jaltetro.lib.webview.interceptor

import com.jaltetro.lib.webview.utils.ISystemCallback
import com.just.agentweb.PermissionInterceptor
import java.util.Locale

/**
 * 处理相机、定位权限请求
 */
open class AgentWebPermissionInterceptor : PermissionInterceptor {

  /**
   * 权限授权统一回调
   */
  var permissionCallback: ISystemCallback.PermissionCallback? = null

  override fun intercept(
    url: String?,
    permissions: Array<out String>?,
    action: String?
  ): Boolean {
    // Both sides are lowercased, so "CAMERA" and "camera" match alike; the mapped name is only
    // checked for null.
    val permission = when (action?.lowercase(Locale.ROOT)) {
      "Camera".lowercase(Locale.ROOT) -> {
        "CAMERA"
      }

      "Location".lowercase(Locale.ROOT) -> {
        "LOCATION"
      }

      else -> {
        null
      }
    }
    if (permission != null) {
      // With no callback set the result is false, so the default handling runs.
      return permissionCallback?.intercept(url.orEmpty(), action.orEmpty()) ?: false
    }
    //false 使用默认处理,自已处理传true
    return false
  }
}
