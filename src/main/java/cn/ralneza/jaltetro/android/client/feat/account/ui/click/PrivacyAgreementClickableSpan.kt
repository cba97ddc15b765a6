/*
 * Makes a link span for an agreement URL that draws in the given colour without underline; on tap
 * it lets the configured privacyJumpConfig handle the URL, opens WebViewActivity otherwise, then
 * notifies the optional listener and page sensor.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.click

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PrivacyAgreementClickableSpan(
    private val url: String,
    private val linkColor: Int,
    private val pageSensor: PageSensor? = null,
    private val agreeName: String = "",
    private val spanClickListener: ((String) -> Unit)? = null
):ClickableSpan() {

    private fun handleException(e: Exception) {
        e.printStackTrace()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = linkColor
    }

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        //1.执行注册协议界面配置的回调
        //2.回调没处理协议跳转的话就应该直接跳转
        //3.以上都没有的话提供默认跳转实现
        if (AccountManager.me.accountUiConfig.privacyJumpConfig != null) {
            try {
                // Only a false result opens the web view; true means the callback handled it, and
                // a null result also skips it.
                if (AccountManager.me.accountUiConfig.privacyJumpConfig
                        ?.onProtocolClick(widget.context, "", url) == false
                ) {
                    WebViewActivity.startWebViewWithUrl(widget.context, "", url)
                }
            } catch (e: Exception) {
                handleException(e)
                // An exception from the callback falls back to the default web view, so the tap
                // still opens the page.
                WebViewActivity.startWebViewWithUrl(widget.context, "", url)
            }
        } else {
            WebViewActivity.startWebViewWithUrl(widget.context, "", url)
        }
        // These run whichever path opened the page; agreeName defaults to empty.
        spanClickListener?.invoke(url)
        pageSensor?.elementClick(agreeName)

        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
