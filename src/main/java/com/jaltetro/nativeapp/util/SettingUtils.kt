/*
 * Opens web pages, the system browser and this app's system settings page, starting each from the
 * top activity. When the app channel equals "eebbk" (ignoring case), openUrl sends every URL to
 * the system browser. Otherwise the URL goes to the bridge WebView activity.
 */
package com.jaltetro.nativeapp.util

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.bridge.webview.BridgeWebViewHelper
import timber.log.Timber

object SettingUtils {

    fun isBBG(): Boolean {
        val channelInfo = ChannelUtils.getAppChannel()
        Timber.e("是否为步步高渠道：$channelInfo")
        if (channelInfo.equals("eebbk", true)) {
            return true
        }
        return false
    }

    fun openAppSetting() {
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // Gives a URI such as package:com.example.app, which the APPLICATION_DETAILS_SETTINGS
            // action uses to pick this app's page.
            val uri = Uri.fromParts("package", Utils.getApp().packageName, null)
            intent.data = uri
            ActivityUtils.getTopActivity().startActivity(intent)
        } catch (e: Exception) {
            Timber.e("openAppSetting error,e=%s", e.message)
        }
    }

    fun openUrl(
        url: String,
        title: String,
        isShowTitleBar: Boolean = true,
        isShowBack: Boolean = true,
        isShowClose: Boolean = true,
        source: String? = null,
        showNavigationBar: Boolean = true
    ) {
        if (isBBG()) {
            openUrlBySystem(url)
            return
        }
        // With no top activity, the call returns without opening anything.
        val activity = ActivityUtils.getTopActivity() ?: return
        BridgeWebViewHelper.starterActivity(activity, url, title, showNavigationBar = showNavigationBar, source = source, showTitleBar = isShowTitleBar)
    }

    fun openUrlBySystem(url: String) {
        try {
            val builder = Intent(Intent.ACTION_VIEW)
            builder.data = Uri.parse(url)
            builder.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Failures, such as no app handling the URL, are caught and logged. With no top
            // activity, nothing starts.
            ActivityUtils.getTopActivity()?.startActivity(builder)
        } catch (e: Exception) {
            Timber.e("跳转系统浏览器失败:$e")
        }
    }

}
