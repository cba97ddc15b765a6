/*
 * Collects the common properties attached to analytics events and turns them into a JSONObject
 * through build, which is internal to the module. Callers chain the setters, which each return the
 * same instance, and then call build. appName, lob and channel must be set first. The other fields
 * fall back to defaults or are left out when empty. build also fills in abi and ua2 when they are
 * empty and keeps those values, so later builds reuse them.
 */
package com.jaltetro.lib.sensors

import android.content.Context
import android.webkit.WebSettings
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import org.json.JSONObject
import timber.log.Timber

class SensorParams(val context: Context) {
  private lateinit var appName: String
  private lateinit var lob: String
  private lateinit var channel: String
  private var publicAb: String = ""
  private var publicAbV2: List<String> = emptyList()
  private var userPubTag: List<String> = emptyList()
  private var abi: String = ""
  private var environment = Environment.RELEASE
  private var uid: String = ""
  private var userHashId: String = "ralneza"
  private var platformType: String = PlatformType.APP
  private var ua: String? = System.getProperty("http.agent")
  private var ua2: String? = ""
  private var deviceType: String = DeviceType.PHONE

  internal fun build(): JSONObject {
    // build throws unless setAppName, setLob and setChannel have all been called; every other
    // setter is optional.
    if (!::appName.isInitialized || !::lob.isInitialized || !::channel.isInitialized) {
      throw NullPointerException("appName, lob, channel 是必填参数，请设置这些参数")
    }

    val obj = JSONObject()
      .put("\$app_name", appName)
      .put("lob", lob)
      .put("download_channel", channel)


    if (publicAb.isNotEmpty()) {
      obj.put("public_ab", publicAb)
    }
    if (publicAbV2.isNotEmpty()) {
      obj.put("public_ab_v2", publicAbV2)
    }
    if (userPubTag.isNotEmpty()) {
      obj.put("user_pub_tag", userPubTag)
    }

    // Computed once by serializing the device's ABI list with Gson to a JSON array string, then
    // stored. A non-empty value from setAbi therefore wins.
    if(abi.isEmpty()){
      abi = GsonUtils.toJson(DeviceUtils.getABIs())
    }
    obj.put("abi", abi)

    obj.put("environment", environment)

    if (uid.isNotEmpty()) {
      obj.put("uid", uid)
    }

    obj.put("user_hash_id", userHashId)
    obj.put("platform_type", platformType)
    // ua starts from the http.agent system property and can be null; org.json's put with a null
    // value removes the key, so ua is then absent.
    obj.put("ua", ua)

    if (ua2.isNullOrEmpty()) {
      // On failure ua2 becomes empty, so the next build tries the WebView default user agent again
      // rather than keeping the failure.
      ua2 = try {
        WebSettings.getDefaultUserAgent(context)
      } catch (e: Exception) {
        Timber.e(e)
        ""
      }
    }

    obj.put("ua2", ua2)

    obj.put("device_type", deviceType)
    return obj
  }

  fun setAppName(appName: String): SensorParams {
    this.appName = appName
    return this
  }

  fun setLob(lob: String): SensorParams {
    this.lob = lob
    return this
  }

  fun setChannel(channel: String): SensorParams {
    this.channel = channel
    return this
  }

  fun setPublicAb(publicAb: String): SensorParams {
    this.publicAb = publicAb
    return this
  }

  fun setPublicAbV2(publicAbV2: List<String>): SensorParams {
    this.publicAbV2 = publicAbV2
    return this
  }

  fun setUserPubTag(userPubTag: List<String>): SensorParams {
    this.userPubTag = userPubTag
    return this
  }

  fun setAbi(abi: String): SensorParams {
    this.abi = abi
    return this
  }

  fun setEnvironment(@Environment environment: String): SensorParams {
    this.environment = environment
    return this
  }

  fun setUid(uid: String): SensorParams {
    this.uid = uid
    return this
  }

  fun setUserHashId(userHashId: String): SensorParams {
    this.userHashId = userHashId
    return this
  }

  fun setPlatformType(@PlatformType platformType: String): SensorParams {
    this.platformType = platformType
    return this
  }

  fun setUa(ua: String): SensorParams {
    this.ua = ua
    return this
  }

  fun setUa2(ua2: String): SensorParams {
    this.ua2 = ua2
    return this
  }

  fun setDeviceType(@DeviceType deviceType: String): SensorParams {
    this.deviceType = deviceType
    return this
  }
}
