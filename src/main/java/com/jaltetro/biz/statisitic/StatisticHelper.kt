/*
 * Wraps the Sensors Data analytics SDK in one object. initSensors has to run first, and only once
 * the privacy agreement is accepted, because every other method calls
 * SensorsDataAPI.sharedInstance(). Initialization fills in default super properties and registers
 * them so later events carry them, then can report install and start. User id, tags and timers go
 * straight to the SDK. getOaid reads the device id on a main scope it creates when needed and
 * hands the parsed part to a callback.
 */
package com.jaltetro.biz.statisitic

import android.content.Context
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.info.InfoDeviceUtil
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

object StatisticHelper {
  /**
   * Recreated by getOaid whenever it is null or no longer active; nothing here cancels it.
   */
  private var mScope: CoroutineScope? = null

  fun initSensors(
      serverUrl: String,
      agreedProtocol: Boolean,
      logEnable: Boolean = false,
      trackInstall: Boolean = true,
      properties: JSONObject? = null
  ) {
    // Returns before the SDK is started, so later sharedInstance calls reach an SDK that was never
    // configured.
    if (!agreedProtocol) {
      Timber.e("未同意用户隐私协议，不进行初始化")
      return
    }
    val saConfigOptions = SAConfigOptions(serverUrl)
    saConfigOptions.setAutoTrackEventType(2).enableLog(logEnable)
    SensorsDataAPI.startWithConfigOptions(Utils.getApp(), saConfigOptions)
    SensorsDataAPI.sharedInstance().enableLog(logEnable)

    // A caller-supplied object is changed in place, and that same object is registered as super
    // properties.
    val frequentlyUsed = properties ?: JSONObject()
    if (!frequentlyUsed.has("phone_device_id") || frequentlyUsed.opt("phone_device_id") == null) {
      Timber.e("initSensors  >>>  phone_device_id is null  请初始化phone_device_id")
      val json = JSONObject()
      json.put("oaid", "")
      val deviceId: String = json.toString()
      frequentlyUsed.put("phone_device_id", deviceId)
    }

    // Only added when missing, so a caller's abi value wins; the ABI array is stored as one JSON
    // string.
    if (!frequentlyUsed.has("abi")) {
      frequentlyUsed.put("abi", GsonUtils.toJson(DeviceUtils.getABIs()))
    }
    registerSuperProperties(frequentlyUsed)
    // Install and start are reported with the same object just registered as super properties.
    if (trackInstall) {
      trackAppInstall(frequentlyUsed)
      trackAppStart(frequentlyUsed)
    }
  }

  fun setLogEnabled(logEnable: Boolean) {
    SensorsDataAPI.sharedInstance().enableLog(logEnable)
  }

  fun handleSchemeUrl(url: String) {
  }

  fun registerSuperProperties(properties: JSONObject?) {
    SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
  }

  fun trackAppStart(properties: JSONObject?) {
    trackEvent("\$AppStart", properties)
  }

  fun trackAppInstall(properties: JSONObject?) {
    SensorsDataAPI.sharedInstance().trackAppInstall(properties)
  }

  fun setUserId(userId: String) {
    // Login comes first, then uid is registered so later events carry it; clearUserId undoes these
    // in reverse order.
    SensorsDataAPI.sharedInstance().login(userId)
    val properties = JSONObject()
    properties.put("uid", userId)
    SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
  }

  fun clearUserId() {
    SensorsDataAPI.sharedInstance().unregisterSuperProperty("uid")
    SensorsDataAPI.sharedInstance().logout()
  }

  // 4、标记唯一事件开始
  fun eventTimerStart(eventId: String) {
    SensorsDataAPI.sharedInstance().trackTimerStart(eventId)
  }

  // 5、关闭唯一事件计时器
  fun eventTimerEnd(eventId: String, properties: JSONObject? = null) {
    SensorsDataAPI.sharedInstance().trackTimerEnd(eventId, properties)
  }

  // 6、标记唯一页面事件开始
  fun pageTimerStart(pageName: String) {
    // Uses the same SDK timer names as eventTimerStart, so a page name equal to an event id
    // restarts that timer.
    SensorsDataAPI.sharedInstance().trackTimerStart(pageName)
  }

  // 7、关闭唯一页面事件计时器
  fun pageTimerEnd(pageName: String, properties: JSONObject? = null) {
    SensorsDataAPI.sharedInstance().trackTimerEnd(pageName, properties)
  }

  // 8、移除由registerSuperProperties设置的单个注册属性。
  fun unregisterSuperProperty(superPropertyName: String) {
    SensorsDataAPI.sharedInstance().unregisterSuperProperty(superPropertyName)
  }

  fun setUserTag(context: Context, tag: JSONObject) {
    SensorsDataAPI.sharedInstance().registerSuperProperties(tag)
  }

  fun clearUserTag(context: Context) {
    // Clears every super property, including uid, abi and phone_device_id set elsewhere, not only
    // the tag.
    SensorsDataAPI.sharedInstance().clearSuperProperties()
  }

  fun getOaid(callback: (String?) -> Unit) {
    if (mScope == null || mScope?.isActive == false) {
      mScope = MainScope()
    }
    mScope?.launch {
      val deviceId = InfoDeviceUtil.getDeviceId()
      // substringAfter splits at the first "=" anywhere: "oaid=abc" gives "abc", but
      // "a=1,oaid=abc" gives "1,oaid=abc".
      if (deviceId.contains("oaid=")) {
        val oaid = deviceId.substringAfter("=")
        callback.invoke(oaid)
      } else callback.invoke(null)
    }
  }

  /**
   * 程序中发生的任何动作、行为、功能都称为一个事件，在神策Android
   * SDK中，可以使用track函数记录下发生的事件。同时您也可以为事件添加属性，以便您可以更好的了解发生事件时的情景。
   *
   * @param eventId 发生的事件名称
   * @param properties 描述事件属性JSON
   */
  fun trackEvent(eventId: String, properties: JSONObject? = null) {
    SensorsDataAPI.sharedInstance().track(eventId, properties)
  }
}
