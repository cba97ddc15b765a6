/*
 * Sets up the push channel tagged XIAOMI. init first registers with MiPushClient using an app id
 * and key read from manifest meta-data, then routes the SDK's logger output into JoJoPushCore.log.
 * Missing meta-data throws a RuntimeException before the try block, so it reaches the caller of
 * init. Only exceptions thrown by registerPush itself lead to JoJoPushCore.initWithPlanB.
 * turnOnPush reports the outcome of enablePush to the supplied callback.
 */
package com.sysaro.push.mi

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.sysaro.push.core.internal.ActionCallback
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore
import com.sysaro.push.core.internal.JoJoPushManager
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.sysaro.push.core.internal.log.LogLevel
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * 小米推送
 */
class MiPushManager : JoJoPushManager {

    private val TAG = "JoJoPush_MI"

    override fun getChannelTag(): PushChannelEnum {
        return PushChannelEnum.XIAOMI
    }

    /**
     * 初始化小米推送
     */
    override fun init(context: Context) {
        // Registration runs before the logger is attached.
        initPush(context)
        initLogger(context)
    }

    /**
     * 将小米 SDK 的日志转接到 JoJoPushCore 的日志
     */
    private fun initLogger(context: Context) {
        Logger.setLogger(context, object : LoggerInterface {
            // The SDK tag is ignored; every forwarded line uses this class's TAG instead.
            override fun setTag(tag: String?) {
            }

            override fun log(content: String?) {
                content?.run {
                    JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> sdkLog: $content")
                }
            }

            // Content and throwable are logged as separate ERROR entries, and only the throwable's
            // message is kept, not its stack trace.
            override fun log(content: String?, throwable: Throwable?) {
                content?.run {
                    JoJoPushCore.me.log(LogLevel.ERROR, JoJoPushConstant.TAG, "$TAG -> sdkLog: $content")
                }
                throwable?.run {
                    JoJoPushCore.me.log(LogLevel.ERROR, JoJoPushConstant.TAG, "$TAG -> sdkLogThrow: ${throwable.message}")
                }
            }
        })
    }

    /**
     * 初始化自身账号 ID， key
     */
    private fun initPush(context: Context) {
        //在真正调用的时候检测是否有该属性值
        val appId = getAppId(context)
        // Both values are read outside the try, so a missing or empty key stops init here and
        // never triggers the fallback.
        val appKey = getAppKey(context)
        try {
            MiPushClient.registerPush(context, appId, appKey)
        } catch (e: Exception) {
            // Any exception from registerPush switches the core to initWithPlanB, and the
            // exception itself is not logged.
            JoJoPushCore.me.initWithPlanB()
        }
    }

    private fun getApplicationInfo(context: Context): ApplicationInfo {
        // GET_META_DATA is needed so that metaData is filled in. Each getter below repeats this
        // lookup.
        return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    }

    private fun getAppId(context: Context): String {
        val appId = getApplicationInfo(context).metaData.getString(JoJoPushConstant.XIAOMI_APPID)
        // Null and empty values are both rejected, with a message naming the meta-data key to add.
        if (appId.isNullOrEmpty())
            throw RuntimeException("please configure meta-data ${JoJoPushConstant.XIAOMI_APPID} in your AndroidManifest.xml")
        return appId
    }

    private fun getAppKey(context: Context): String {
        val appKey = getApplicationInfo(context).metaData.getString(JoJoPushConstant.XIAOMI_APPKEY)
        if (appKey.isNullOrEmpty())
            throw RuntimeException("please configure meta-data ${JoJoPushConstant.XIAOMI_APPKEY} in your AndroidManifest.xml")
        return appKey
    }

    /**
     * 开启小米推送
     */
    override fun turnOnPush(context: Context, callback: ActionCallback) {
        try {
            MiPushClient.enablePush(context)
            // Success is reported as soon as enablePush returns without throwing; the callback
            // does not wait for any later result from the SDK.
            callback.onActionSuccess()
        } catch (e: Exception) {
            callback.onActionError(e)
        }
    }

}
