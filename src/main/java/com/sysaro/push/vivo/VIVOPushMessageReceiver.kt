/*
 * Receives vivo push SDK callbacks for the registration id, pass-through messages and notification
 * clicks, and only logs them. Each handler calls the superclass where it overrides one, then logs
 * through JoJoPushCore. Nothing here binds the token; VIVOPushManager.getToken does that after
 * turnOnPush.
 */
package com.sysaro.push.vivo

import android.content.Context
import android.util.Log
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore
import com.sysaro.push.core.internal.log.LogLevel
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VIVOPushMessageReceiver : OpenClientPushMessageReceiver() {
    private val TAG = "mVIVOReceiver"
    /**
     * The regId is only logged here and is not passed to bindPushToken.
     */
    override fun onReceiveRegId(context: Context?, regId: String?) {
        JoJoPushCore.me.log(
            LogLevel.DEBUG,
            JoJoPushConstant.TAG,
            "$TAG -> onReceiveRegId = $regId"
        )
    }

    /**
     * 透传消息的回调方法。
     *
     * @param context 应用上下文。
     * @param message 透传消息。
     */
    override fun onTransmissionMessage(context: Context?, message: UnvarnishedMessage?) {
        // The superclass runs first; then the payload is written to Logcat and only the event name
        // goes to the JoJoPushCore log.
        super.onTransmissionMessage(context, message)
        Log.e(TAG, "onTransmissionMessage: ${message?.message}")

        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onTransmissionMessage")
    }

    /**
     * 通知栏消息点击的回调方法。
     *
     * @param context 应用上下文。
     * @param message 点击的消息体。
     */
    override fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, message)
        // A null message logs "null" as its content instead of throwing.
        Log.e(TAG, "onNotificationMessageClicked: ${message?.content}")

        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onNotificationMessageClicked")
    }
}
