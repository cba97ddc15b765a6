/*
 * Applies page settings on top of the AgentWeb defaults. Media may play without a user tap, and
 * pages lay out in a wide viewport zoomed out to fit. The user agent gets a fixed version tag plus
 * the app package name, taken from WebViewConfigManager or else from the running app.
 */
package com.jaltetro.lib.webview.client

import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.AppUtils
import com.jaltetro.lib.webview.config.WebViewConfigManager
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings

open class CommonWebViewSettings : AbsAgentWebSettings() {
    override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
        // A null AgentWeb leaves the previously bound one in place.
        if (agentWeb == null) return
        mAgentWeb = agentWeb
    }

    override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
        super.toSetting(webView)
        val appPf = WebViewConfigManager.webViewParams?.appPackageName ?: AppUtils.getAppPackageName()
        webView?.settings?.apply {
            /**媒体播放相关*/
            this.mediaPlaybackRequiresUserGesture = false
            this.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            this.useWideViewPort = true
            this.loadWithOverviewMode = true

            this.userAgentString =
                this.userAgentString + " JoJoVersion/1.1.6 JoJoAppFrom/" + appPf
        }
        return this
    }
}
