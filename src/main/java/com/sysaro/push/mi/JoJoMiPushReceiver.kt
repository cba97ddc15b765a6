/*
 * Receives the push SDK callbacks and turns them into either a bound token or an activity launch
 * inside the app. A successful "register" command passes its first argument through onNewToken to
 * JoJoPushCore.bindPushToken. Notification arrival and notification click both read the DATA_KEY
 * entry from the message extras and start an activity in the app's own package whose data URI is
 * JoJoPushConstant.SCHEME. The difference is the SHOULD_SHOW_NOTIFICATION extra: arrival sends
 * true and a click sends false. Pass-through and register-result callbacks only write a log line.
 */
package com.sysaro.push.mi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.util.Log
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore
import com.sysaro.push.core.internal.data.JoJoPushDataSender
import com.sysaro.push.core.internal.log.LogLevel
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

/**
 * 小米推送消息接收器
 */
class JoJoMiPushReceiver : PushMessageReceiver(), JoJoPushDataSender {

    private val TAG = "JoJoPush_MI"

    /**
     * 注册回调，在此回调中获取token
     * 1. token 取自命令参数的第一项
     * 2. 仅在 register 命令执行成功且 token 不为空时生效
     */
    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onCommandResult: pid = " + Process.myPid())
        if (message == null) return
        val command = message.command
        val arguments = message.commandArguments
        // An argument list that is null or too short yields null rather than an index error, so an
        // empty list simply produces no token.
        val cmdArg1 = if ((arguments != null && arguments.size > 0)) arguments[0] else null
        val cmdArg2 = if ((arguments != null && arguments.size > 1)) arguments[1] else null
        when(command) {
            "register" -> {
                // Both checks must pass before a token is bound. For example, resultCode 0 with
                // arguments ["abc"] binds "abc", while any non-zero code, a null first argument or
                // an empty one binds nothing.
                if (message.resultCode == 0L && !cmdArg1.isNullOrEmpty()) {
                    onNewToken(cmdArg1)
                }
            }
        }
    }

    /**
     * 透传消息回调，仅记录日志
     */
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        Log.e(TAG, "onReceivePassThroughMessage: ")
    }

    /**
     * 注册结果回调，仅记录日志
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        message?.run {
            Log.e(TAG, "onReceiveRegisterResult: $command")
        }
    }

    /**
     * 通知消息到达，转发数据并要求显示通知
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        Log.e(TAG, "onNotificationMessageArrived: ")
        if (null != message) {
            // If the extras have no DATA_KEY entry, or it maps to null, no activity is started for
            // this notification.
            message.extra[JoJoPushConstant.DATA_KEY]?.let {
                sendDataCustom(context, it, true)
            }
        }
    }

    /**
     * 推送通知消息被点击
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onNotificationMessageClicked: pid = " + Process.myPid())
        // The containsKey check also covers a null message or null extras through the safe calls.
        // A key that is present but mapped to null is still stopped by the let below.
        if (message?.extra?.containsKey(JoJoPushConstant.DATA_KEY) == true) {
            message.extra[JoJoPushConstant.DATA_KEY]?.let {
                sendData(context, it)
            }
        }
    }

    /**
     * 发送数据
     */
    override fun sendData(context: Context?, msg: String) {
        // Without a context nothing is sent and no error is reported.
        if (context == null) return
        val intent = Intent()
        // Restricting the intent to this package means only this app's activities can match the
        // SCHEME data URI.
        intent.`package` = context.packageName
        intent.data = Uri.parse(JoJoPushConstant.SCHEME)
        intent.putExtra(JoJoPushConstant.SHOULD_SHOW_NOTIFICATION, false)
        intent.putExtra(JoJoPushConstant.DATA_KEY, msg)
        // This context belongs to a receiver rather than an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 自定义发送数据，[shouldShowNotification] 指定是否显示通知
     */
    private fun sendDataCustom(context: Context?, msg: String?, shouldShowNotification: Boolean) {
        if (context == null) return
        val intent = Intent()
        intent.`package` = context.packageName
        intent.data = Uri.parse(JoJoPushConstant.SCHEME)
        // The caller decides the flag, and the only caller in this class, the arrival callback,
        // passes true.
        intent.putExtra(JoJoPushConstant.SHOULD_SHOW_NOTIFICATION, shouldShowNotification)
        intent.putExtra(JoJoPushConstant.DATA_KEY, msg)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * token change
     * 获取到新 token 时交给 JoJoPushCore 绑定
     */
    private fun onNewToken(token: String) {
        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onNewToken: token = $token")
        JoJoPushCore.me.bindPushToken(token)
    }

}
