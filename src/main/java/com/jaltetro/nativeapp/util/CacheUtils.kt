/*
 * Keeps login data, privacy consent, the chosen environment and small UI flags in the default MMKV
 * instance. That instance is opened in single-process mode, with CALCULATE_KEY passed as its crypt
 * key. initialize must run before any other call, because every accessor opens the store through
 * calculateMMKV. Login state comes only from the stored token, which cacheUserInfo writes and
 * clearUserCache removes.
 */
package com.jaltetro.nativeapp.util

import android.content.Context
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object CacheUtils {

  private const val CALCULATE_KEY = "JOJO_CALCULATE"

  /**
   * Resolved on every access rather than held in a field, so it only works after initialize has
   * run.
   */
  @JvmStatic
  private val calculateMMKV: MMKV
    get() =
      MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE, CALCULATE_KEY)

  @JvmStatic
  fun initialize(context: Context) {
    MMKV.initialize(context)
  }
  //登录相关
  @JvmStatic
  fun getUserToken(): String? {
    return calculateMMKV.decodeString("USER_TOKEN", null)
  }

  @JvmStatic
  fun getUserId(): String? {
    return calculateMMKV.decodeString("USER_ID", null)
  }

  /**
   * For {"authInfo":{"authToken":"t"},"userInfo":{"id":42}} this stores the raw JSON, USER_TOKEN
   * "t" and USER_ID "42". If authInfo or userInfo is absent, the earlier token or id is kept.
   * Malformed JSON throws before anything is written.
   */
  @JvmStatic
  fun cacheUserInfo(json: String) {
    val obj = JSONObject(json)
    val token = obj.optJSONObject("authInfo")?.optString("authToken")
    val id = obj.optJSONObject("userInfo")?.optLong("id")?.toString()
    calculateMMKV.apply {
      encode("USER_INFO", json)
      token?.let { encode("USER_TOKEN", it) }
      id?.let { encode("USER_ID", it) }
    }
  }

  @JvmStatic
  fun getUserInfo(): String? {
    return calculateMMKV.decodeString("USER_INFO", null)
  }

  @JvmStatic
  fun isUserLogin(): Boolean {
    // A token saved as an empty string, which optString returns when authToken is missing, counts
    // as logged out.
    return !getUserToken().isNullOrEmpty()
  }

  @JvmStatic
  fun clearUserCache() {
    // Only the three login keys are removed; consent, environment and the tip flags survive
    // logout.
    calculateMMKV.remove("USER_INFO")
    calculateMMKV.remove("USER_TOKEN")
    calculateMMKV.remove("USER_ID")
  }

  /** 是否同意隐私权 */
  @JvmStatic
  fun cacheAgree(isAgree: Boolean = false) {
    calculateMMKV.encode("USER_AGREE", isAgree)
  }

  @JvmStatic
  fun getAgree(): Boolean = calculateMMKV.decodeBool("USER_AGREE", false)


  @JvmStatic
  fun switchEnvironment(environment: Int) {
    calculateMMKV.encode("ENVIRONMENT", environment)
  }

  @JvmStatic
  fun getEnvironment(): Int {
    // Returns 0 when no environment has ever been stored.
    return calculateMMKV.decodeInt("ENVIRONMENT", 0)
  }


  /**
   * 记录相机敬请期待是否显示过
   */
  @JvmStatic
  fun cameraTips(isShow:Boolean){
    calculateMMKV.encode("CAMERA_TIPS",isShow)
  }

  @JvmStatic
  fun isCameraTips():Boolean{
    return calculateMMKV.decodeBool("CAMERA_TIPS",false)
  }

  @JvmStatic
  fun getStudyPlanEventId():Long{
    // -1 means no study plan event has been cached yet.
    return calculateMMKV.decodeLong("STUDY_PLAN_EVENT_ID",-1)
  }

  /**
   * 缓存 最近点击的学习计划 客户端事件ID
   * @param clientEventId 客户端事件ID
   */
  fun cacheStudyPlanEventId(clientEventId:Long){
    calculateMMKV.encode("STUDY_PLAN_EVENT_ID", clientEventId)
  }
}
