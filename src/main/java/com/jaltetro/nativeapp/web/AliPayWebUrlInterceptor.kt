/*
 * Catches WebView navigations to the Alipay launch scheme and opens them in another app, after an
 * optional compliance prompt. interceptor tests the URL. On a match it calls intentWechatPay and
 * reports the URL as handled at once. The launch itself happens later, from
 * checkIntentInterceptor's async config callback or, when the switch is on, from the dialog's
 * continue callback. URLs that do not match pass down the chain set by setNextInterceptor.
 */
package com.jaltetro.nativeapp.web

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.jaltetro.lib.webview.interceptor.IUrlInterceptor
import com.jaltetro.nativeapp.bean.ComplianceThirdSwitchAD
import com.jaltetro.nativeapp.util.ComplianceDialogUtils
import com.jaltetro.nativeapp.util.ConfigPlatformHelper
import com.jaltetro.nativeapp.util.config.AdConfigKeys
import timber.log.Timber

class AliPayWebUrlInterceptor : IUrlInterceptor {
    private var mNextInterceptor: IUrlInterceptor? = null

    companion object {
        private const val ALIPAY_URL = "alipays://platformapi/startApp"

        // 同一 scheme 的小写写法
        private const val ALIPAY_URL_OTHER = "alipays://platformapi/startapp"
    }

    /**
     * Reads the third-party compliance config asynchronously. A missing config counts as the
     * switch being off, so the app is launched without a prompt.
     */
    private fun checkIntentInterceptor(continueCallback: () -> Unit) {
        Timber.e("webView start launch ali pay,start checkIntentInterceptor")
        ConfigPlatformHelper.getAdBeanByASync(
            AdConfigKeys.KEY_AD_COMPLIANCE_THIRD_SWITCH,
            ComplianceThirdSwitchAD::class.java,
            callback = { config ->
                val result = config?.aliPayNotifySwitch() ?: false
                Timber.e("webView start launch ali pay,checkIntentInterceptor result =$result")
                //aliPayNotifySwitch 为 false 时直接拉起支付宝，不弹窗提示
                if (result) {
                    showAliPayIntentDialog(continueCallback)
                } else {
                    continueCallback()
                }
            })
    }

    //经合规检查后拉起支付宝
    private fun intentWechatPay(uri: Uri?) {
        if (uri != null) {
            // Only the launch is deferred. The URL has already been reported as handled, so the
            // WebView does not load it itself.
            checkIntentInterceptor {
                Timber.e("webView start launch ali pay")
                // Failures, such as no app handling the scheme, are caught and logged rather than
                // thrown into the config or dialog callback.
                runCatching {
                    ActivityUtils.getTopActivity()?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            uri
                        )
                    )
                }.onFailure {
                    Timber.e("启动支付宝支付失败:${it.message}")
                }
            }
        }
    }


    /**
     * If the top activity is not a FragmentActivity, no dialog appears and continueCallback never
     * runs, so the launch does not happen.
     */
    fun showAliPayIntentDialog(continueCallback: () -> Unit) {
        (ActivityUtils.getTopActivity() as? FragmentActivity)?.let {
            ComplianceDialogUtils.showAgreeAlipayGotoDialog(it, continueCallback)
        }
    }

    override fun getNextInterceptor(): IUrlInterceptor? {
        return mNextInterceptor
    }

    /**
     * Matching is a substring test on the whole URI, so trailing query parameters still match. A
     * path spelled all lowercase hits the second constant, but other mixes such as "StartAPP"
     * match neither. With no next interceptor set, unmatched URLs return false.
     */
    override fun interceptor(view: WebView?, uri: Uri?): Boolean {
        val urlString = uri?.toString()
        return if (urlString?.contains(ALIPAY_URL) == true ||
            urlString?.contains(ALIPAY_URL_OTHER) == true
        ) {
            intentWechatPay(uri)
            true
        } else mNextInterceptor?.interceptor(view, uri) ?: false
    }

    override fun setNextInterceptor(interceptor: IUrlInterceptor) {
        this.mNextInterceptor = interceptor
    }
}
