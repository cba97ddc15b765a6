/*
 * Wraps the SensorsDataAPI singleton in one object that handles consent-gated startup, super
 * properties, identity, timers and event tracking. initSensors starts the SDK and registers the
 * caller's super properties plus an "abi" entry. It then registers phone_device_id from the device
 * id, identifies with that id unless manual mode is on, and optionally sends AppInstall and
 * $AppStart. The mIsHwOcpdEnable flag set during init decides whether appendHwocdMessage adds
 * attribution_info to install and login events, so init must run first for attribution to appear.
 * Builder collects the same options and forwards them to initSensors.
 */
package com.jaltetro.lib.sensors

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.info.InfoDeviceUtil
import com.jaltetro.lib.sensors.ocpd.HWOcpdUtils
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.util.JSONUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

object SensorsHelper {

    /**
     * Written only by initSensors after consent, so it stays false until then and login or
     * trackAppInstall called earlier send no attribution_info.
     */
    private var mIsHwOcpdEnable = false

    /**
     * 神策埋点设备属性 key
     */
    private const val SENSORS_KEY_PHONE_DEVICE_ID = "phone_device_id"

    /**
     * 异步获取OcpdReportInfo
     */
    private suspend fun appendHwocdMessage(properties: JSONObject?) {
        // Mutates the caller's JSONObject in place; when disabled, null, or no report info is
        // available it returns without touching it.
        if (!mIsHwOcpdEnable||properties==null) {
            Timber.d("not append hwocd info,mIsHwOcpdEnable=$mIsHwOcpdEnable,properties is empty =${properties==null}")
            return
        }
        val ocpdReportInfo = HWOcpdUtils.getOcpdReportInfo()
        if (null==ocpdReportInfo){
            Timber.i("ocpdReportInfo is null")
            return
        }
        // The report is stored as a JSON string value, not as a nested object.
        val ocpdReportInfoJson=ocpdReportInfo.toString()
        Timber.d("ocpdReportInfoJson=$ocpdReportInfoJson")
        properties.put("attribution_info", ocpdReportInfoJson)
    }

    fun eventTimerEnd(eventId: String, properties: JSONObject? = null) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventId, properties)
    }

    /**
     * 设置phone_device_id 超级属性 并返回设备ID和超级属性的json 用于AppInstall事件
     *
     * 业务方不应使用该方法，业务方不需要设置此属性
     */
    private suspend fun registerPhoneDeviceIdSuperProperties():Pair<String,JSONObject> {
        val superProperties = JSONObject()

        val deviceId = InfoDeviceUtil.getDeviceIdIgnoreBlackOAIDs()
        Timber.d("获取到的oaid:$deviceId")
        // oaid和other字段
        val phoneDeviceIdJson = JSONObject().apply {
            // The id decides which field gets it: "oaid=abc" gives {"oaid":"abc","other":<UUID>},
            // "imei=123" gives {"oaid":"","other":"123"}, and an id with no "=" is kept whole in
            // "other" because substringAfter returns the original string when the delimiter is
            // missing.
            if(deviceId.startsWith("oaid=")){
                put(
                    "oaid",
                    deviceId.substringAfter("=")
                )
                put("other", InfoDeviceUtil.getUUID())
            }else{
                put(
                    "oaid",
                    ""
                )
                put("other", deviceId.substringAfter("="))
            }

        }
        // The nested object is flattened to a string, which trackAppInstall later parses back.
        superProperties.put(
            SENSORS_KEY_PHONE_DEVICE_ID, phoneDeviceIdJson.toString()
        )
        registerSuperProperties(superProperties)
        // Returns the raw id with its prefix plus a JSONObject holding only phone_device_id, not
        // the base super properties.
        return Pair(deviceId, superProperties)
    }

    fun pageTimerEnd(pageName: String, properties: JSONObject? = null) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(pageName, properties)
    }

    fun clearUserId() {
        // Drops the uid super property registered by login and setUserId before logging out.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("uid")
        SensorsDataAPI.sharedInstance().logout()
    }

    fun clearUserTag() {
        // Also removes phone_device_id and abi; login restores phone_device_id if it is missing,
        // but abi is not restored.
        SensorsDataAPI.sharedInstance().clearSuperProperties()
    }

    fun eventTimerStart(eventId: String) {
        SensorsDataAPI.sharedInstance().trackTimerStart(eventId)
    }

    /**
     * 初始化神策埋点
     *
     * 内部集成华为ocpd上报及动态设置phone_device_id 超级属性
     */
    suspend fun initSensors(
        serverUrl:String,
        agreePrivacy:Boolean,
        enableLog:Boolean=false,
        autoUploadStartEvent: Boolean = true,//自动上报应用启动事件
        autoUploadInstallEvent: Boolean = true,//自动上报应用安装事件

        manualSetIdentify:Boolean=false,//手动设置identify

        properties: JSONObject?=null,
        isHwOcpdEnable: Boolean = false,//是否集成华为ocpd
        otherDeviceId: String? = null,
        enableJavaScriptBridge:Boolean=false,
    ){
        // Returns before any state changes, so the SDK is not started and the ocpd flag keeps its
        // previous value.
        if(!agreePrivacy){
            Timber.w("未同意用户隐私协议，不进行初始化")
            return
        }
        mIsHwOcpdEnable = isHwOcpdEnable
        SensorsDataAPI.startWithConfigOptions(
            Utils.getApp(), SAConfigOptions(serverUrl)
                .setAutoTrackEventType(2)
                .enableSubProcessFlushData()
                .enableLog(enableLog).apply {
                    // The bridge is only switched on, never explicitly off, so false leaves the
                    // SDK default.
                    if(enableJavaScriptBridge) {
                        enableJavaScriptBridge(true)
                    }
                }
        )
        SensorsDataAPI.sharedInstance().enableLog(enableLog)
        // A caller-supplied object is mutated here (abi may be added) and is later reused as the
        // $AppStart properties.
        val baseSuperProperties=properties?: JSONObject()
        // Only a warning; phone_device_id is registered again right after from the device id.
        if(baseSuperProperties.has(SENSORS_KEY_PHONE_DEVICE_ID)){
            Timber.w("业务方不需要设置${SENSORS_KEY_PHONE_DEVICE_ID}，请移除该属性")
        }
        if(!baseSuperProperties.has("abi")) {
            // Stored as a JSON array string produced by Gson, and only if the caller did not
            // supply its own abi.
            baseSuperProperties.put("abi", GsonUtils.toJson(DeviceUtils.getABIs()))
        }
        registerSuperProperties(baseSuperProperties)

        //注册phone_device_id超级属性
        val pair=registerPhoneDeviceIdSuperProperties()
        if (!manualSetIdentify) {
            // Identifies with the value after the prefix, e.g. "oaid=abc" becomes "abc".
            SensorsDataAPI.sharedInstance().identify(pair.first.substringAfter("="))
        } else {
            Timber.i("已经设置了手动设置identify，请记得设置identify")
        }

        if (autoUploadInstallEvent) {
            // Install properties carry only phone_device_id (plus attribution_info if enabled),
            // not the base properties.
            trackAppInstall(
                properties = pair.second,
                otherDeviceId = otherDeviceId
            )
        }
        if (autoUploadStartEvent) {
            trackAppStart(properties = baseSuperProperties)
        }
    }

    /**
     * 给用户设置ID，正常是在用户登录后调用
     */
    suspend fun login(
        id: String,
        delayTime: Long = 1000L,
        callback: (JSONObject) -> Unit
    ){
        // Sets the login id and mirrors it as the uid super property so later events carry it.
        SensorsDataAPI.sharedInstance().login(id)
        //同时设置uid为超级属性
        SensorsDataAPI.sharedInstance().registerSuperProperties(
            JSONObject().apply {
                put("uid", id)
            }
        )

        // Suspends the caller for delayTime milliseconds (1000 by default) before building the
        // UserLogin event.
        withContext(Dispatchers.IO){
            delay(delayTime)
        }
        val properties= JSONObject()
        //业务方补充参数
        callback.invoke(properties)
        appendHwocdMessage(properties)

        //防止login后初始化信息缺失，补充
        if(!SensorsDataAPI.sharedInstance().superProperties.has(SENSORS_KEY_PHONE_DEVICE_ID)){
            registerPhoneDeviceIdSuperProperties()
        }
        SensorsDataAPI.sharedInstance().track("UserLogin", properties)
    }

    fun pageTimerStart(pageName: String) {
        SensorsDataAPI.sharedInstance().trackTimerStart(pageName)
    }

    fun registerSuperProperties(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
    }

    fun setLogEnabled(enabled: Boolean) {
        SensorsDataAPI.sharedInstance().enableLog(enabled)
    }

    fun setUserId(userId: String) {
        // Same two steps as login but with no delay and no UserLogin event.
        SensorsDataAPI.sharedInstance().login(userId)
        SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject().apply {
            put("uid", userId)
        })
    }

    fun setUserTag(tag: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(tag)
    }

    /**
     * 会自动补全 phone_device_id 中的 other_device_id
     * @param properties 初始化时的超级属性
     */
    suspend fun trackAppInstall(
        properties: JSONObject,
        otherDeviceId: String? = null
    ) {
        // Runs before the clone, so attribution_info is also written into the caller's properties
        // object.
        appendHwocdMessage(properties)
        // With no extra id the properties are sent unchanged.
        if (otherDeviceId.isNullOrEmpty()) {
            SensorsDataAPI.sharedInstance().trackAppInstall(properties)
            return
        }

        // Works on a copy so the caller's object keeps its original phone_device_id.
        val installStartEventJson = JSONUtils.cloneJsonObject(properties)
        // properties must contain phone_device_id here; getString throws a JSONException when the
        // key is absent.
        val originalPhoneDeviceIdJsonString =
            installStartEventJson.getString(SENSORS_KEY_PHONE_DEVICE_ID)
        // Adds the extra id to the parsed object, e.g. {"oaid":"abc","other":"u1"} with "d9"
        // becomes {"oaid":"abc","other":"u1","other_device_id":"d9"}; a parse failure is captured
        // rather than thrown.
        val phoneDeviceIdJson = runCatching {
            JSONObject(originalPhoneDeviceIdJsonString).apply {
                put(
                    "other_device_id",
                    otherDeviceId
                )
            }
        }
        phoneDeviceIdJson.exceptionOrNull()?.let {
            Timber.w("parse $SENSORS_KEY_PHONE_DEVICE_ID error: $it")
        }
        otherDeviceId?.let {
            installStartEventJson.put(SENSORS_KEY_PHONE_DEVICE_ID, phoneDeviceIdJson.getOrNull().toString())
        }

        SensorsDataAPI.sharedInstance().trackAppInstall(installStartEventJson)
    }

    fun trackAppStart(properties: JSONObject?) {
        // The escaped dollar produces the literal event name $AppStart.
        trackEvent("\$AppStart", properties)
    }

    fun trackEvent(eventId: String, properties: JSONObject? = null) {
        SensorsDataAPI.sharedInstance().track(eventId, properties)
    }

    fun unregisterSuperProperty(superPropertyName: String) {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(superPropertyName)
    }

    /**
     * Collects init options with the same defaults as initSensors and forwards them in init.
     */
    class Builder {
        /**
         * lateinit with no default, so init throws UninitializedPropertyAccessException unless
         * setServerUrl stored a URL first.
         */
        private lateinit var serverUrl: String
        private var properties: JSONObject? = null
        private var autoUploadStartEvent: Boolean = true
        private var autoUploadInstallEvent: Boolean = true
        private var enableLog: Boolean = false
        private var manualSetIdentify: Boolean = false
        private var isHwOcpdEnable: Boolean = false
        private var enableJavaScriptBridge:Boolean=false
        private var otherDeviceId: String? = null


        /**
         * 自动上报应用安装事件
         */
        fun autoUploadAppInstallEvent(autoUploadInstallEvent: Boolean) = apply {
            this.autoUploadInstallEvent = autoUploadInstallEvent
        }

        /**
         * 自动上报启动事件
         */
        fun autoUploadAppStartEvent(autoUploadStartEvent: Boolean) = apply {
            this.autoUploadStartEvent = autoUploadStartEvent
        }

        fun enableLog(enableLog: Boolean) = apply {
            this.enableLog = enableLog
        }

        /**
         * Suspends for as long as initSensors does, including the install and start event calls.
         */
        suspend fun init(agreePrivacy: Boolean) {
            initSensors(
                serverUrl = serverUrl,
                agreePrivacy = agreePrivacy,
                enableLog = enableLog,
                autoUploadStartEvent = autoUploadStartEvent,
                autoUploadInstallEvent = autoUploadInstallEvent,
                manualSetIdentify=manualSetIdentify,
                properties=properties,
                isHwOcpdEnable=isHwOcpdEnable,
                otherDeviceId=otherDeviceId,
                enableJavaScriptBridge=enableJavaScriptBridge,
            )
        }

        /**
         * 手动设置identify，正常业务方不需要使用，开启后需要业务方自行调用identify
         */
        fun manualSetIdentify() = apply {
            // There is no setter to turn manual identify off again once this has been called on a
            // builder.
            manualSetIdentify= true
        }

        /**
         * 打开神策SDK对JS调用的支持
         */
        fun seEnableJavaScriptBridge(enableJavaScriptBridge:Boolean) = apply {
            this.enableJavaScriptBridge=enableJavaScriptBridge
        }


        fun setIsHwOcpdEnable(isHwOcpdEnable: Boolean) = apply {
            this.isHwOcpdEnable = isHwOcpdEnable
        }

        /**
         * 设置写入AppInstall事件phone_device_id中的other_device_id
         */
        fun setOtherDeviceId(phoneDeviceId: String) = apply {
            otherDeviceId = phoneDeviceId
        }

        fun setProperties(params: SensorParams) = apply {
            // The params are built immediately, so changes to the SensorParams after this call are
            // not picked up.
            properties = params.build()
        }

        fun setServerUrl(serverUrl: String) = apply {
            if (serverUrl.isEmpty() || !serverUrl.startsWith("http", true)) {
                Timber.w("神策服务器地址不正确，$serverUrl")
            } else {
                this.serverUrl = serverUrl
            }
        }
    }
}
