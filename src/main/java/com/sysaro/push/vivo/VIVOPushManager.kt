/*
 * Connects vivo's PushClient to the JoJoPush core as the VIVO channel. init checks device support.
 * Supported devices run checkManifest, initialize and turnOnPush, and the regId is bound as the
 * push token only when the turn-on callback reports state 0. An unsupported device or any
 * exception during that setup falls back to initWithPlanB.
 */
package com.sysaro.push.vivo

import android.content.Context
import com.sysaro.push.core.internal.ActionCallback
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore
import com.sysaro.push.core.internal.JoJoPushManager
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.sysaro.push.core.internal.log.LogLevel
import com.vivo.push.PushClient

class VIVOPushManager : JoJoPushManager {
    private val TAG = "JoJoPush_VIVO"//关键标示

    override fun getChannelTag(): PushChannelEnum {
        return PushChannelEnum.VIVO
    }

    override fun init(context: Context) {
        // The when has only an else branch, so it just binds the client instance.
        when (val client = PushClient.getInstance(context)) {
            else -> {
                val isSupport = client.isSupport
                JoJoPushCore.me.log(
                    LogLevel.DEBUG,
                    JoJoPushConstant.TAG,
                    "$TAG -> isSupport = $isSupport"
                )
                if (isSupport) {
                    init(client, context)
                } else {
                    JoJoPushCore.me.initWithPlanB()
                }
            }
        }
    }

    override fun turnOnPush(context: Context, callback: ActionCallback) {
        try {
            // Success is reported as soon as turnOnPush returns, not when its callback runs; only
            // a thrown exception reaches onActionError.
            val client = PushClient.getInstance(context)
            // 开关状态不做处理
            client.turnOnPush { }
            callback.onActionSuccess()
        } catch (e: Exception) {
            callback.onActionError(e)
        }
    }

    private fun getToken(context: Context) {
        // The regId is read from the client and passed to bindPushToken unchanged.
        val regId = PushClient.getInstance(context).regId
        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onNewToken: $regId")
        JoJoPushCore.me.bindPushToken(regId)
    }

    private fun init(client: PushClient, context: Context) {
        try {
            client.checkManifest()
            client.initialize()
            // 打开push开关，状态为 0 时获取 token
            client.turnOnPush {
                JoJoPushCore.me.log(
                    LogLevel.DEBUG,
                    JoJoPushConstant.TAG,
                    "$TAG -> turnOnPush state = $it"
                )
                // Non-zero states are only logged, and no token is bound.
                if (it == 0) {// 正常
                    getToken(context)
                }
            }

        } catch (e: Exception) {
            // Any failure in checkManifest, initialize or turnOnPush takes the same fallback as an
            // unsupported device.
            JoJoPushCore.me.initWithPlanB()
        }
    }
}
