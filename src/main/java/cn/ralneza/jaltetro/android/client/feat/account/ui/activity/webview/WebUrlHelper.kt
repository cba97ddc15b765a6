/*
 * Adds a channel query parameter to a web address string. The value comes from the channel
 * provider held in AccountManager's account UI configuration. An address that already has a
 * channel parameter is returned as parsed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview

import android.content.Context
import android.net.Uri

import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager

/**
 * 为WEB地址添加渠道
 * @param context
 */
fun String.appendChannel(context: Context): String {
    val uri = Uri.parse(this)
    val queryParams = uri.queryParameterNames
    // 如果链接中已经包含channel参数则不添加
    return if (queryParams.contains("channel")) {
        uri.toString()
    } else {
        // Existing parameters are kept, and Uri.Builder encodes the new value before it is
        // appended.
        uri.buildUpon()
                .appendQueryParameter("channel", getCourseGuideChannelUrl(context))
                .toString()
    }
}

/**
 * 获取课程指引渠道
 */
fun getCourseGuideChannelUrl(context: Context): String =
        AccountManager.me.accountUiConfig.channelProvider.getChannel(context)
