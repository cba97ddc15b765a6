/*
 * Sets up the OPPO push channel through HeytapPushManager. init first asks isSupportPush. On a
 * supported device it initialises the SDK, reads the app key and secret from manifest meta-data
 * and registers; on any other device it calls JoJoPushCore.initWithPlanB. The registration result
 * arrives later in the onRegister callback, which binds the register id as the push token when the
 * code is 0. The other callbacks only log. turnOnPush requests notification permission and reports
 * to the callback whether that call threw.
 */
package com.sysaro.push.oppo

import android.content.Context
import android.content.pm.PackageManager
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.sysaro.push.core.internal.ActionCallback
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore
import com.sysaro.push.core.internal.JoJoPushManager
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.sysaro.push.core.internal.log.LogLevel

/**
 * oppo 推送
 */
class OPPOPushManager : JoJoPushManager {

    private val TAG = "JoJoPush_OPPO"

    override fun getChannelTag(): PushChannelEnum {
        return PushChannelEnum.OPPO
    }

    /**
     * init oppo push
     */
    override fun init(context: Context) {
        // On unsupported devices the manifest is never read, so missing OPPO meta-data only throws
        // on supported devices.
        if (HeytapPushManager.isSupportPush(context)) {
            initOppoPush(context)
        } else {
            JoJoPushCore.me.initWithPlanB()
        }
    }

    /**
     * turn on oppo push, if you want to receive notification messages
     */
    override fun turnOnPush(context: Context, callback: ActionCallback) {
        try {
            // Nothing is returned here to check, so success means only that the request call did
            // not throw.
            HeytapPushManager.requestNotificationPermission()
            callback.onActionSuccess()
        } catch (e: Exception) {
            callback.onActionError(e)
        }
    }

    /**
     * 初始化并注册 OPPO 推送，注册成功后绑定 registerId
     */
    private fun initOppoPush(context: Context) {
        // The SDK is initialised before the meta-data is read. A missing key therefore throws
        // after HeytapPushManager.init has already run.
        HeytapPushManager.init(context, true)
        val appKey = getStringFromManifest(context, JoJoPushConstant.OPPO_APP_KEY)
        val appSecret = getStringFromManifest(context, JoJoPushConstant.OPPO_APP_SECRET)
        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> appKey = $appKey")
        // The secret is masked in the log, while the key is printed in full.
        JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> appSecret = ******")
        HeytapPushManager.register(context, appKey, appSecret, object : ICallBackResultService {

            override fun onRegister(code: Int, registerID: String?) {
                // Every result is logged with its code and id before the success check below.
                JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onRegister: code = $code, registerId = $registerID")
                //SUCCESS = 0
                if (code == 0 && registerID != null) {
                    // The status returned through onGetPushStatus is only logged, so this request
                    // does not affect binding.
                    HeytapPushManager.getPushStatus()   //对状态不作判断
                    JoJoPushCore.me.bindPushToken(registerID)
                }
            }

            /**
             * 设置Push服务时间的回调
             */
            override fun onSetPushTime(code: Int, result: String?) {
                JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onSetPushTime: ")
            }

            override fun onUnRegister(code: Int) {
                JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onUnRegister: ")
            }

            override fun onGetNotificationStatus(code: Int, status: Int) {
                JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onGetNotificationStatus: $code")
            }

            override fun onGetPushStatus(code: Int, status: Int) {
                JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onGetPushStatus: $code")
            }

            override fun onError(code: Int, errorMessage: String?) {
                // The error code and message are not included in this log line.
                JoJoPushCore.me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "$TAG -> onError: ")
            }

        })
    }

    /**
     * Throws a RuntimeException naming the key when the value is null or empty. Both manifest
     * reads in initOppoPush go through this method.
     */
    private fun getStringFromManifest(context: Context, key: String): String {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val bundle = ai.metaData
        val appId = bundle.getString(key)
        if (appId.isNullOrEmpty())
            throw RuntimeException("please configure meta-data $key in your AndroidManifest.xml")
        return appId
    }

}
