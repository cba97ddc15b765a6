/*
 * Dialog form of CalculateWebActivity: newInstance puts the same option keys straight into the
 * fragment arguments, with no nested "arguments" bundle. dismiss() then tells CalculateCameCaller
 * that the web view closed. newInstance returns the base type, but the object is still this
 * subclass, so the dismiss override applies.
 */
package com.jaltetro.nativeapp.base

import android.os.Bundle
import com.jaltetro.lib.webview.WebViewDialogFragment
import com.jaltetro.bridge.calculate.CalculateCameCaller
import timber.log.Timber

class CalculateWebDialogFragment :WebViewDialogFragment() {

    /**
     * 打开CalculateWebDialogFragment
     * @param url webView地址
     * @param title 页面头部标题
     * @param showNavigationBar true 显示头部导航栏，false不显示
     * @param isFullScreen 如果webview是页面时，true全屏加载，false小页面加载，默认true。
     */
    companion object {
        fun newInstance(
            url: String,
            title: String? = null,
            objectId: String? = null,
            showNavigationBar: Boolean? = null,
            isFullScreen: Boolean = true,
            isLoadUrl: Boolean = true
        ): WebViewDialogFragment {
            val bundle = Bundle()
            bundle.putString("url", url)
            // title, objectId and showNavigationBar are only written when non-null, so the base
            // fragment's defaults apply otherwise.
            if (title != null) {
                bundle.putString("title", title)
            }
            if (objectId != null) {
                bundle.putString("objectId", objectId)
            }
            if (showNavigationBar != null) {
                bundle.putBoolean("showNavigationBar", showNavigationBar)
            }
            bundle.putBoolean("isFullScreen", isFullScreen)
            bundle.putBoolean("isLoadUrl", isLoadUrl)
            return CalculateWebDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Only closes that go through this dismiss() call reach CalculateCameCaller, and they do so
     * after the base dismiss has run.
     */
    override fun dismiss() {
        super.dismiss()
        Timber.d("==>> 关闭了WebView")
        CalculateCameCaller.instance().closeWebView()
    }
}
