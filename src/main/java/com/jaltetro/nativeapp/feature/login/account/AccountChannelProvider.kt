/*
 * Supplies the account module's web view with the app's channel, read from InfoManager's app info
 * on every call rather than cached here.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.content.Context

import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.IChannelProvider

import com.jaltetro.lib.info.InfoManager

/**
 *@Description 登录渠道提供
 */
class AccountChannelProvider : IChannelProvider {

    override fun getChannel(context: Context): String {
        return InfoManager.getAppInfo().channel
    }
}
