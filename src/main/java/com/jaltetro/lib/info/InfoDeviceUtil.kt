/*
 * Finds and keeps a device identifier and basic device details. The suspend path calls
 * DeviceIdClient on the IO dispatcher. It replaces a result found in BLACK_OAIDS with a UUID. It
 * stores the id in memory and in the shared DeviceInfoVo. The callback path reads the id in this
 * order: memory, then InfoManager's kv store, then an async lookup that saves its result back to
 * the store. InfoManager should be initialised before any lookup.
 */
package com.jaltetro.lib.info

import android.os.Build
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import deviceid.DeviceIdClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object InfoDeviceUtil {
    private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"

    /**
     * getDeviceId treats a client result equal to any entry here as invalid and uses "uuid="
     * followed by getUUID() instead.
     */
    private val BLACK_OAIDS = arrayListOf<String>(
        "00000000-0000-0000-0000-000000000000",
        "00000000000000000000000000000000",
    )

    /**
     * Holds the result of DeviceUtils.isTablet(). Null means it has not been asked yet, or it gave
     * no answer.
     */
    private var isPad:Boolean? = null
    /**
     * Models listed here count as pads before DeviceUtils.isTablet() is asked, matched exactly against
     * getDeviceInfo().deviceModel.
     */
    private val padDevices = ArrayList<String>()

    fun addPadModel(vararg model:String){
        model.forEach{
            padDevices.add(it)
        }
    }

    private val disIO: CoroutineDispatcher = Dispatchers.IO

    private lateinit var deviceInfoVo: DeviceInfoVo
    /**
     * Set by whichever of getDeviceId, getDeviceIdByCallback or getDeviceIdBySync first finds it
     * unset. Later calls return it unchanged.
     */
    private lateinit var deviceId: String
    /**
     * Without InfoManager init this throws only when AppUtils.isAppDebug() is true; otherwise it logs and lets
     * the lookup go on.
     */
    private fun checkInit() {
        if (!InfoManager.isInited) {
            val msg = "请使用InfoManager.init()初始化，否则可能获取不到设备ID!!!!"
            if (AppUtils.isAppDebug()) {
                throw IllegalStateException(msg)
            }
            Timber.w(msg)
        }
    }

    /**
     * 获取设备号
     */
    suspend fun getDeviceId(): String {
        checkInit()
        return if (this::deviceId.isInitialized) {
            deviceId
        } else {
            withContext(disIO) {
                var id = DeviceIdClient.getInstance().getDeviceId(Utils.getApp())
                //校验返回结果
                if (BLACK_OAIDS.contains(id)) {
                    Timber.w("获取到错误的deviceId: $id，将随机生成uuid")
                    id = "uuid=${DeviceIdClient.getInstance().getUUID(Utils.getApp())}"
                }
                //写入设备信息
                getDeviceInfo().deviceId = id
                deviceId = id
                id
            }
        }
    }


    /**
     * 回调方式获取设备号
     * 首先尝试从缓存或mmkv中获取,如果获取不到则开启异步获取
     * 获取后会保存到内存和mmkv中
     */
    fun getDeviceIdByCallback(callback: (String) -> Unit) {
        if (!this::deviceId.isInitialized) {
            InfoManager.let { infoManager ->
                //尝试从mmkv中获取
                infoManager.kv.getString(KEY_DEVICE_ID, null)?.let {
                    deviceId = it
                    callback(deviceId)
                } ?: run {
                    //从mmkv中获取不到，尝试异步获取
                    infoManager.scope.launch(Dispatchers.IO) {
                        // If no id is held in memory, getDeviceIdBySync asks the client directly
                        // and does not check BLACK_OAIDS.
                        deviceId = getDeviceIdBySync()
                        //保存到mmkv中
                        infoManager.kv.putString(KEY_DEVICE_ID, deviceId)
                        // Only the async branch switches to Main. The memory and kv branches call
                        // back at once on the caller's thread.
                        withContext(Dispatchers.Main){
                            callback(deviceId)
                        }
                    }
                }
            }
        } else {
            callback(deviceId)
        }
    }

    fun getDeviceIdBySync():String{
        if(!this::deviceId.isInitialized){
            deviceId = DeviceIdClient.getInstance().getDeviceId(Utils.getApp())
        }
        return deviceId
    }

    /**
     * 忽略黑名单中的 OAID获取 deviceId
     */
    suspend fun getDeviceIdIgnoreBlackOAIDs(): String {
        // This always asks the client again. It neither reads nor updates the stored deviceId or
        // deviceInfoVo.
        checkInit()
        return withContext(disIO) {
            DeviceIdClient.getInstance().getDeviceId(Utils.getApp())
        }
    }

    /**
     * Built once from Build fields, with null fields turned into empty strings. Later calls return
     * the same object, so any deviceId written into it stays.
     */
    fun getDeviceInfo(): DeviceInfoVo {
        if (!this::deviceInfoVo.isInitialized) {
            deviceInfoVo = DeviceInfoVo(
                Build.DEVICE ?: "",
                Build.BRAND ?: "",
                Build.MODEL ?: "",
                Build.VERSION.RELEASE ?: ""
            )
            Timber.i("获取到渠道信息：$deviceInfoVo")
        }
        return deviceInfoVo
    }

    fun getUUID(): String {
        return DeviceIdClient.getInstance().getUUID(Utils.getApp())
    }

    fun isPad():Boolean{
        // Listed models must match deviceModel exactly, case included.
        if(padDevices.contains(getDeviceInfo().deviceModel)){
            return true
        }else{
            // A non-null DeviceUtils.isTablet() result is cached in isPad. A null one is asked again next time
            // and reads as false.
            return (isPad ?: DeviceUtils.isTablet().also { isPad = it }) ?: false
        }
    }

}
