/*
 * Sends calls from Android into the Cocos engine: each public method builds a payload and passes
 * it to request with the Cocos engine type, the CalculateConstant package, a module name and a
 * method name, and it only logs the reply. The class keeps no state of its own; the initialization
 * flags it checks and sets live in CalculateGameHandler, and login state comes from UserCache.
 * invokeEvent sends OnNativeInitialized only while the notify flag is unset, and then follows it
 * with sendUserInfo if a user is logged in.
 */
package com.jaltetro.bridge.calculate

import android.content.res.Configuration

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.core.ktx.request
import com.jaltetro.nativeapp.util.DeviceIdSdk
import com.jaltetro.nativeapp.util.cache.UserCache

import timber.log.Timber

/**
 * Cocos 桥接工具类
 *
 */
class CalculateCameCaller {

    fun closeWebView() {
        val methodName = CalculateConstant.METHOD_DISMISS
        request(
            MediatorInterface.GameEngineType.eGameCocos,
            CalculateConstant.PACKAGE_NAME,
            CalculateConstant.MODULE_WEB_VIEW,
            methodName,
        ) {
            timber.log.Timber.e("==>> closeWebView Android 调用Cocos方法回执：${it}")
        }
    }

    /**
     * Decides whether the native-initialized event may go out now. All three checks must pass:
     * Cocos has reported initialization, a non-empty device id exists, and the notification has
     * not been sent yet. On success it also returns a follow-up action that pushes the user info
     * when someone is logged in and always yields true; otherwise the action is null.
     */
    private fun obtainCocosInitializedNotify(): Pair<Boolean, (() -> Boolean)?> {
        if (CalculateGameHandler.getCocosInitialized()
            && DeviceIdSdk.getDeviceId().isNotEmpty()
            && !CalculateGameHandler.isNotifyCocosInitialized()
        ) {
            Timber.e("invokeEvent:nativeInitialized need send notify")
            return Pair(true) {
                Timber.e("invokeEvent:nativeInitialized is Completed")
                if (UserCache.isUserLogin()) {
                    Timber.e("invokeEvent:nativeInitialized is Completed,sendUserInfo")
                    sendUserInfo()
                }
                true
            }
        } else {
            Timber.e("invokeEvent:nativeInitialized not need send notify")
            return Pair(false, null)
        }
    }

    /**
     * Forwards a named event to Cocos. arg is serialized with Gson and stored as a string
     * property, so a map {a=1} arrives as the JSON text {"a":1} inside a string rather than as a
     * nested object; a null arg omits the key.
     */
    fun invokeEvent(eventName: String, arg: Any? = null) {
        var notifyFunc: (() -> Boolean)? = null
        if (eventName == CalculateGameEvent.nativeInitialized) {
            val (canNotify, notifyFunc1) = obtainCocosInitializedNotify()
            if (!canNotify) {
                return
            }
            notifyFunc = notifyFunc1
            // Both flags are set before the request is issued, so a repeated OnNativeInitialized
            // call fails the not-yet-notified check and returns early.
            CalculateGameHandler.setNativeInitialized()
            CalculateGameHandler.setNotifyCocosInitialized(true)
        }
        val methodName = "invokeEvent"
        // The module name is the simple class name "CalculateGameHandler", so renaming that class
        // changes what Cocos receives.
        request(
            MediatorInterface.GameEngineType.eGameCocos,
            CalculateConstant.PACKAGE_NAME,
            CalculateGameHandler::class.java.simpleName,
            methodName,
            JsonObject().apply {
                addProperty("eventName", eventName)
                if (arg != null) {
                    addProperty("arg", GsonUtils.toJson(arg))
                }
            }
        ) {
            timber.log.Timber.e("==>>  Android 调用Cocos方法回执：${it}")
        }
        // Non-null only for OnNativeInitialized; it runs after the event request is issued, so
        // Cocos hears of native initialization before it gets the user info.
        notifyFunc?.invoke()
    }

    // 账号 ------------------------------------------------------------------------------
    fun sendUserInfo(userInfo: String? = null) {
        // With no argument, the user info JSON cached in UserCache becomes the payload.
        val methodName = "sendUserInfo"
        request(
            MediatorInterface.GameEngineType.eGameCocos,
            CalculateConstant.PACKAGE_NAME,
            CalculateGameHandler::class.java.simpleName,
            methodName,
            userInfo ?: UserCache.getUserInfoJson()
        ) {
            timber.log.Timber.e("==>>  Android 调用Cocos方法回执：${it}")
        }
    }

    fun logout() {
        val methodName = "logout"
        request(
            MediatorInterface.GameEngineType.eGameCocos,
            CalculateConstant.PACKAGE_NAME,
            CalculateGameHandler::class.java.simpleName,
            methodName
        ) {
            timber.log.Timber.e("==>>  Android 调用Cocos方法回执：${it}")
        }
    }

    fun accountLoginSuccess(token: String) {
        val methodName = CalculateConstant.METHOD_MARKET_LOGIN_SUCCESS
        request(
            MediatorInterface.GameEngineType.eGameCocos,
            CalculateConstant.PACKAGE_NAME,
            CalculateConstant.MODULE_LOGIN,
            methodName,
            JsonObject().apply {
                addProperty("token", token)
            }
        ) {
            timber.log.Timber.e("==>>  Android 调用Cocos方法回执：${it}")
        }
    }

    /**
     * Orientation is reduced to the boolean isPortrait, so ORIENTATION_LANDSCAPE sends false;
     * isInteraction is always sent as false.
     */
    fun showWebView(url: String, title: String = "", showNavigationBar: Boolean = true, orientation: Int = Configuration.ORIENTATION_PORTRAIT) {
        val methodName = "showWebView"
        request(
            MediatorInterface.GameEngineType.eGameCocos,
            CalculateConstant.PACKAGE_NAME,
            CalculateGameHandler::class.java.simpleName,
            methodName,
            mapOf(
                "url" to url,
                "title" to title,
                "showNavigationBar" to showNavigationBar,
                "isPortrait" to (orientation == Configuration.ORIENTATION_PORTRAIT),
                "isInteraction" to false,
            )
        ) {
            timber.log.Timber.e("==>>  Android 调用Cocos方法回执：${it}")
        }
    }

    companion object {
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CalculateCameCaller() }

        @JvmStatic
        fun instance(): CalculateCameCaller = INSTANCE
    }
}
