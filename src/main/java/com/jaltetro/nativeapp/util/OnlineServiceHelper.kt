/*
 * Opens the customer-service web page through SettingUtils.openUrl, in the in-app or system
 * browser. Logged-in users get a list page on a host chosen from the cached environment number,
 * wrapped by ConstantUtils.getUcAppLogin. Other users get a chat page on the OnlineServerEnvImpl
 * host, whose query carries a shortened device id encrypted with an RSA public key.
 */
package com.jaltetro.nativeapp.util

import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.common.encrypt.TinRsaEncryptUtil
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.environment.impl.JalteTroEnvImpl
import com.jaltetro.lib.environment.impl.OnlineServerEnvImpl
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache

object OnlineServiceHelper {

    /**
     * Maps CacheUtils.getEnvironment() to a host: 1 is fat, 2 is dev and 3 is uat. Any other
     * value, including unknown ones, falls to release. Uploader uses the same numbering.
     */
    private fun getOnlineServiceHost(): String {
        val env = CacheUtils.getEnvironment()
        return when (env) {
            1 -> JalteTroEnvImpl.fat
            2 -> JalteTroEnvImpl.dev
            3 -> JalteTroEnvImpl.uat
            else -> JalteTroEnvImpl.release
        }
    }

    private fun getOnlineServiceUrl(customerServiceChannel: String): String {
        val host = getOnlineServiceHost()
        return "$host/account/customer-service/list?productKey=${AppInfo.getProductKey()}&customerServiceChannel=$customerServiceChannel"
    }

    private fun getOnlineServiceUrlOnUnLogin(): String {
        val host = EnvironmentManager.get(OnlineServerEnvImpl)
        // Drops the dashes and keeps characters 0 through 10, so "1234-5678-9abc-def0" becomes
        // "123456789ab", which is 11 characters.
        val deviceId = DeviceIdSdk.getDeviceId()
            .replace("-", "")
            .slice(0..10)
        val publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXyyYoulMF3RPX7TciU01P7kjGXK6TE4wLKjLb1Lt3HSWv9H2ErOSXqsXkFuEZp3+aKkPR6CRRcDaJb2FWTopTjWJkJulhCEwWJVwflSIcuH83BQ7pbPoB3rJG+/SF0690L7b9UUrirWqtFWPjBFt+zo1ao5J/LGKBLaUE2PKQWwIDAQAB"
        val uInfo = TinRsaEncryptUtil.encryptByPublicKey(deviceId, publicKey)
        // Uri.encode percent-encodes the non-ASCII label so it can sit in the query string.
        val uSource = Uri.encode("口算App未登录用户")
        return "$host/page/flyWhale/chatWithLogin?userSource=$uSource&userInfo=$uInfo"
    }

    fun openCustomService(customerServiceChannel: String = "Android") {
        val url = if (UserCache.isUserLogin()) {
            ConstantUtils.getUcAppLogin(getOnlineServiceUrl(customerServiceChannel))
        } else {
            getOnlineServiceUrlOnUnLogin()
        }
        SettingUtils.openUrl(url, Utils.getApp().getString(R.string.online_server), true)
    }

}
