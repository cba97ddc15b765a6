/*
 * Holds WeChat pay intents raised through PaymentInterceptorImpl until a compliance switch,
 * fetched asynchronously, is checked. If the config is missing or the switch is off, the intent
 * continues at once. Otherwise it continues only after the user agrees in a consent dialog.
 */
package com.jaltetro.nativeapp.web

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.jaltetro.lib.webview.interceptor.PaymentInterceptorImpl
import com.jaltetro.nativeapp.bean.ComplianceThirdSwitchAD
import com.jaltetro.nativeapp.util.ComplianceDialogUtils
import com.jaltetro.nativeapp.util.ConfigPlatformHelper

class WebWechatPayIntentInterceptor : PaymentInterceptorImpl.PayIntentInterceptor {

    private fun handWechatPayIntent(
        handle: PaymentInterceptorImpl.PayIntentInterceptorContinueHandle
    ) {
        ConfigPlatformHelper.getAdBeanByASync("CComplianceThirdSwitchAD",
            ComplianceThirdSwitchAD::class.java) { adBean ->
            if (adBean == null || !adBean.wechatPayNotifySwitch()) {
                handle.continueHandle()
            } else {
                // If the top activity is not a FragmentActivity, the callback returns without
                // calling continueHandle, so the intent does not continue.
                val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return@getAdBeanByASync
                ComplianceDialogUtils.showAgreeWechatGotoDialog(activity) {
                    handle.continueHandle()
                }
            }
        }
    }

    /**
     * Always returns true, taking over the intent. It resumes only through continueHandle, which
     * may be called later from the config callback.
     */
    override fun interceptor(
        continueHandle: PaymentInterceptorImpl.PayIntentInterceptorContinueHandle
    ): Boolean {
        handWechatPayIntent(continueHandle)
        return true
    }

}
