/*
 * Gathers app and device identity behind one singleton. init sets up the utility library and
 * DeviceIdClient from the application context, fills the app-info cache and starts one background
 * device-id lookup. Later calls either read the cached AppInfoVo or hand device queries to
 * InfoDeviceUtil.
 */
package com.jaltetro.lib.info

import android.app.Application
import android.content.Context
import appchannel.ChannelReader
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import deviceid.DeviceIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber

object InfoManager {

    internal val scope: CoroutineScope = MainScope()

    /**
     * 缓存数据
     */
    internal val kv: MMKV by lazy {
        // Opened lazily on first access, in multi-process mode so that several processes of the
        // app read and write the same store.
        MMKV.mmkvWithID("appInfoComponent", MMKV.MULTI_PROCESS_MODE)
    }

    /**
     * Filled once by getAppInfo and returned as-is on every later call.
     */
    private var appInfoVo: AppInfoVo? = null
    internal var isInited = false

    fun init(context: Context) {
        if (isInited) {
            Timber.i("InfoManager 已经初始化过了")
            return
        }

        val application = context.applicationContext as Application

        // Must run before getAppInfo, which reads the package name and channel through
        // Utils.getApp().
        Utils.init(application)

        // The device-id client is set up before the launch below, which asks it for an id.
        DeviceIdClient.getInstance().init(application, false)

        getAppInfo()

        //初始化一次DeviceId
        scope.launch {
            // The result is dropped; the call only starts the first lookup early, on the main
            // dispatcher of MainScope.
            getDeviceId()
        }
        // Set only after every step above, so a repeated init call stops at the guard.
        isInited = true
    }

    /**
     * 获取应用信息
     */
    fun getAppInfo() : AppInfoVo {
        if (appInfoVo != null) {
            return appInfoVo!!
        }

        val packageName = Utils.getApp().packageName
        val appInfo = AppUtils.getAppInfo()
        val appVersion = appInfo?.versionName.orEmpty()
        val appName = appInfo?.name.orEmpty()
        // If AppUtils returns null, name and version become empty strings, while this line yields
        // the text "null".
        val versionCode = appInfo?.versionCode.toString()
        val channel = ChannelReader.getChannel(Utils.getApp())
        if (channel.isNullOrEmpty()) {
            Timber.w("获取渠道信息失败, 将设置默认的渠道：vendor")
        }
        // A null or empty channel falls back to "vendor".
        appInfoVo = AppInfoVo(packageName, appName, appVersion, versionCode, if (channel.isNullOrEmpty()) "vendor" else channel)
        Timber.i("获取到应用信息：$appInfoVo")
        return appInfoVo!!
    }

    /**
     * 获取唯一设备UUID
     */
    fun getUUID() = DeviceIdClient.getInstance().getUUID(Utils.getApp())

    /**
     * 获取device信息
     */
    fun getDeviceInfo(): DeviceInfoVo {
        return InfoDeviceUtil.getDeviceInfo()
    }

    /**
     * 同步获取device Id
     */
    fun getDeviceIdBySync(): String {
        return InfoDeviceUtil.getDeviceIdBySync()
    }

    /**
     * 获取device Id，结果通过回调返回
     */
    fun getDeviceIdByCallback(callback: (String) -> Unit) {
        InfoDeviceUtil.getDeviceIdByCallback(callback)
    }

    /**
     * 获取device Id
     */
    suspend fun getDeviceId(): String {
        return InfoDeviceUtil.getDeviceId()
    }
}
