/*
 * Declares one method that derives a channel string from a Context.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview

import android.content.Context

/**
 * 课程指引渠道生成器
 */
interface IChannelProvider {

    fun getChannel(context: Context): String
}
