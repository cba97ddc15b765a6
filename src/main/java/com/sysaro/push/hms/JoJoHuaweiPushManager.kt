/*
 * Huawei HMS implementation of JoJoPushManager, reporting HUAWEI as its channel tag. init starts
 * an asynchronous chain: fetch the AAID, and on success fetch the token on a new thread using the
 * app id from manifest meta-data, then hand a non-empty token to me.bindPushToken. Any exception
 * while getting the token triggers me.initWithPlanB. A failed AAID request is only logged, so that
 * case gets neither a token nor the fallback. turnOnPush reports success once the HMS call returns
 * without throwing.
 */
package com.sysaro.push.hms

import android.content.Context
import android.content.pm.PackageManager

import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessaging
import com.sysaro.push.core.internal.ActionCallback
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore.Companion.me
import com.sysaro.push.core.internal.JoJoPushManager
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.sysaro.push.core.internal.log.LogLevel

/**
 * hms 集成
 */
class JoJoHuaweiPushManager : JoJoPushManager {

    private val TAG = "JoJoPush_HMS"

    /**
     * PushChannelUtil matches this tag against the brand-derived channel, and RequestParamBuilder
     * sends it as "channel".
     */
    override fun getChannelTag(): PushChannelEnum {
        return PushChannelEnum.HUAWEI
    }

    override fun init(context: Context) {
        getAAID(context)
    }

    private fun getAAID(context: Context) {
        val instance = HmsInstanceId.getInstance(context)
        // The AAID value is only logged; its success is what gates the token request.
        instance.aaid.addOnSuccessListener { aaidResult ->
            // Obtain the AAID.
            val id = aaidResult.id
            me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> get aaid succeed, aaid = $id")
            getToken(context)
        }.addOnFailureListener {
            me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> get aaid error, ${it.message}")
        }
    }

    /**
     * 获取appId
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getHMSAppId(context: Context): String? {
        val appInfo =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val appId = appInfo.metaData.getString(JoJoPushConstant.HUAWEI_APPID)
        // A missing or empty app id throws; getToken catches this and switches to initWithPlanB.
        if (appId.isNullOrEmpty()) {
            throw RuntimeException(
                "please configure meta-data ${JoJoPushConstant.HUAWEI_APPID} " +
                        "in your AndroidManifest.xml"
            )
        }
        return appId
    }

    /**
     * get Token
     */
    private fun getToken(context: Context) {
        me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> getToken")
        // 在子线程中获取 token
        Thread {
            try {
                // read from AndroidManifest.xml meta-data
                val appId = getHMSAppId(context)
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> getToken succeed, token = $token")
                // An empty token returns quietly, with no fallback, unlike an exception.
                if (token.isNullOrEmpty()) {
                    return@Thread
                }
                me.bindPushToken(token)
            } catch (e: Exception) {
                me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> getToken error, ${e.message}")
                //切换到通道B
                me.initWithPlanB()
            }
        }.start()
    }

    /**
     * Only exceptions thrown during the call reach onActionError; otherwise success is reported at
     * once.
     */
    override fun turnOnPush(context: Context, callback: ActionCallback) {
        try {
            HmsMessaging.getInstance(context).turnOnPush()
            callback.onActionSuccess()
        } catch (e: Exception) {
            callback.onActionError(e)
        }
    }

}
