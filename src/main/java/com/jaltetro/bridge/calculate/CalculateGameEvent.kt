/*
 * Event names sent to Cocos through invokeEvent; OnNativeInitialized gets once-only handling
 * there.
 */
package com.jaltetro.bridge.calculate

object CalculateGameEvent {
    //登录成功
    const val loginWechatSuccess = "LoginWechatSuccess"
    const val loginBack = "LoginBack"
    const val loginGuest = "LoginGuest"
    const val nativeInitialized = "OnNativeInitialized"
}
