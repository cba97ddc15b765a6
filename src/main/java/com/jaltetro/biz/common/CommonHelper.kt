/*
 * Groups independent helpers for dialing, clipboard copy and paste, the online customer-service
 * URL and the network-detection screen; the methods share no state. onlineServiceUrl picks the
 * user info, or falls back to a shortened device id. It RSA-encrypts that value with an embedded
 * public key and URL-encodes the result into the service query string.
 */
package com.jaltetro.biz.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.jaltetro.biz.common.detection.NetworkDetectionActivity
import com.jaltetro.biz.common.encrypt.TinRsaEncryptUtil

object CommonHelper {

    /**
     * 拨打电话
     */
    fun call(context: Context, phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:${phoneNumber}")
        intent.data = data
        // NEW_TASK allows starting the dialer from a non-activity context such as the application
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 复制
     */
    fun copy(context: Context, text: String?) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text))
    }


    /**
     * 从剪切板获取数据
     */
    fun paste(context: Context): String? {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Returns null when there is no clip or the clip has no items; only the text of the first
        // item is read.
        if (clipboardManager.hasPrimaryClip() && (clipboardManager.primaryClip
                ?.itemCount ?: 0) > 0
        ) {
            return clipboardManager.primaryClip?.getItemAt(0)?.text?.toString()
        }
        return null
    }

    /**
     * 在线客服
     */
    @Throws(Exception::class)
    fun onlineServiceUrl(userSource: String, userInfo: String? = null): String {
        val key =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXyyYoulMF3RPX7TciU01P7kjGXK6TE4wLKjLb1Lt3HSWv9H2ErOSXqsXkFuEZp3+aKkPR6CRRcDaJb2FWTopTjWJkJulhCEwWJVwflSIcuH83BQ7pbPoB3rJG+/SF0690L7b9UUrirWqtFWPjBFt+zo1ao5J/LGKBLaUE2PKQWwIDAQAB"
        var tempUserInfo = userInfo
        // Null or empty userInfo falls back to the device id with dashes removed and cut to its
        // first 10 characters; substring throws if fewer than 10 remain.
        if (TextUtils.isEmpty(tempUserInfo)) {
            tempUserInfo =
                DeviceUtils.getUniqueDeviceId().replace("-", "")
                    .substring(0, 10)
        }
        // A null encryption result becomes an empty userInfo parameter rather than the text
        // "null".
        val encryptByPublicKey = TinRsaEncryptUtil.encryptByPublicKey(tempUserInfo ?: "", key)
        val info = Uri.encode(encryptByPublicKey ?: "")
        val service =
            "https://cs-docking.service.example/page/flyWhale/chatWithLogin?userSource=" + Uri.encode(
                userSource
            ) + "&userInfo=" + info
        return service
    }


    /**
     * 网络诊断
     */
    fun showNetworkDetection(context: Context, userId: String, baseUrl: String, mode: Int = 0) {
        // Passes straight through to NetworkDetectionActivity.starter; mode defaults to 0.
        NetworkDetectionActivity.starter(context, userId, baseUrl, mode)
    }


}
