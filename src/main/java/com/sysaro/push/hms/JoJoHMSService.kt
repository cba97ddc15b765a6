/*
 * Receives callbacks from the Huawei HMS push service. A new token is logged and passed to
 * me.bindPushToken unless it is null or empty. Incoming messages are only logged, the send
 * callbacks and sendData do nothing, and token errors go to the base class. JoJoHuaweiPushManager
 * also fetches a token on its own thread, so both paths end in bindPushToken.
 */
package com.sysaro.push.hms

import android.content.Context
import android.os.Process
import android.util.Log

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore.Companion.me
import com.sysaro.push.core.internal.data.JoJoPushDataSender
import com.sysaro.push.core.internal.log.LogLevel

class JoJoHMSService : HmsMessageService(), JoJoPushDataSender {

    private val TAG = "JoJoPush_HMS"

    override fun onMessageSent(s: String?) {

    }

    override fun onSendError(s: String?, e: Exception?) {

    }

    override fun onTokenError(e: Exception) {
        super.onTokenError(e)
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        Log.e(TAG, "JoJoHMSService onMessageReceived: ${message?.toString()}")
        me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onMessageReceived is called")
    }

    override fun sendData(context: Context?, msg: String) {

    }

    override fun onNewToken(s: String?) {
        me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onNewToken: pid = ${Process.myPid()}")
        me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onNewToken, token = $s")
        // A null or empty token is dropped, so nothing is bound for it.
        if (s.isNullOrEmpty()) {
            return
        }
        me.bindPushToken(s)
    }


}
