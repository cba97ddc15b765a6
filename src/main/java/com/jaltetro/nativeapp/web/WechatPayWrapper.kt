/*
 * Runs a WeChat payment requested by an H5 page and reports the outcome to the page as JSON
 * through a JoJoJsAsyncCallBack. start hands a request to WechatPayHandler with a result listener
 * and an interceptor. The interceptor holds the pay step until the compliance switch is checked
 * and, if the switch is on, the user agrees in a dialog. reply maps WeChat result codes to page
 * statuses, so success, a cancel in the dialog and failures all come back through the same
 * callback.
 */
package com.jaltetro.nativeapp.web

import androidx.fragment.app.FragmentActivity

import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.wechat.payment.IWeChatPaymentListener
import com.jaltetro.biz.wechat.payment.IWechatPayIntercept
import com.jaltetro.biz.wechat.payment.PaymentEntity
import com.jaltetro.biz.wechat.payment.WechatPayHandler
import com.jaltetro.biz.wechat.payment.WechatPayInterceptData
import com.jaltetro.biz.wechat.payment.WechatPayRequest
import com.jaltetro.nativeapp.bean.ComplianceThirdSwitchAD
import com.jaltetro.nativeapp.util.ComplianceDialogUtils
import com.jaltetro.nativeapp.util.ConfigPlatformHelper

import timber.log.Timber

class WechatPayWrapper {

    /**
     * Created on the first start and reused afterwards, so later payments keep the activity that
     * was on top at that first call.
     */
    private var wechatPayHandler: WechatPayHandler? = null

    private fun checkAndShowGotoWechatNotifyDialog(
        data: WechatPayInterceptData,
        back: JoJoJsAsyncCallBack
    ) {
        ConfigPlatformHelper.getAdBeanByASync("CComplianceThirdSwitchAD",
            ComplianceThirdSwitchAD::class.java) { adBean ->
            if (adBean == null || !adBean.wechatPayNotifySwitch()) {
                data.proceed()
            } else {
                showConsent(data, back)
            }
        }

    }

    /**
     * Maps the code to a status, for example 0 to 200. A code of -2 becomes -1001 and keeps the
     * message, while -1003 passes through unchanged. Any other code, such as -1, becomes -1002
     * with text containing message and code.
     */
    private fun reply(back: JoJoJsAsyncCallBack, code: Int, message: String) {
        val jsDataBean = JoJoJsDataBean()
        when (code) {
            0 -> {
                jsDataBean.status = 200
                jsDataBean.msg = "支付成功"
            }
            // 用户点击取消按钮
            -2 -> {
                jsDataBean.status = -1001
                jsDataBean.msg = message
            }
            -1003 -> {
                jsDataBean.status = -1003
                jsDataBean.msg = message
            }
            else -> {
                jsDataBean.status = -1002
                jsDataBean.msg = "支付失败,message:$message,code:$code"
            }
        }
        if (jsDataBean.status != 200) {
            Timber.e("微信支付 H5 回调失败,status:${jsDataBean.status},message:${jsDataBean.msg}")
        } else {
            Timber.d("微信支付 H5 回调成功")
        }
        // An exception from the page callback is logged and not rethrown to the listener or dialog
        // that called reply.
        try {
            back.result(GsonUtils.toJson(jsDataBean))
        } catch (e: Exception) {
            Timber.e("微信支付 H5 回调失败,e:$e")
        }
    }

    private fun showConsent(
        data: WechatPayInterceptData,
        back: JoJoJsAsyncCallBack
    ) {
        // With no FragmentActivity on top, the payment proceeds without consent.
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity
        if (activity == null) {
            data.proceed()
            return
        }
        // Once state is saved no dialog can be shown, so the payment proceeds without consent.
        if (activity.supportFragmentManager.isStateSaved) {
            Timber.e("activity isStateSaved,activity:$activity")
            data.proceed()
            return
        }
        // Cancelling replies with -2, which the page receives as -1001, and data.proceed is not
        // called. Agreeing calls data.proceed.
        ComplianceDialogUtils.showAgreeWechatGotoDialog(activity, {
            reply(back, -2, "用户在支付合规弹窗取消支付")
        }) {
            data.proceed()
        }
    }

    fun start(
        payParams: MutableMap<String, String>,
        jojoJsCallBack: JoJoJsAsyncCallBack
    ) {
        // The activity may be null if the top activity is not a FragmentActivity; it is passed to
        // WechatPayHandler as is.
        if (wechatPayHandler == null) {
            val activity =
                ActivityUtils.getTopActivity() as? FragmentActivity
            wechatPayHandler = WechatPayHandler(activity)
        }
        wechatPayHandler?.start(
            WechatPayRequest(
                payParams,
                object : IWeChatPaymentListener {
                    override fun onPayResult(paymentEntity: PaymentEntity) {
                        reply(
                            jojoJsCallBack,
                            paymentEntity.payErrCode,
                            paymentEntity.payErrMessage ?: ""
                        )
                    }
                },
                object : IWechatPayIntercept {
                    // Returning true hands the step over to this wrapper, and the payment
                    // continues only when data.proceed is called.
                    override fun intercept(wechatPayInterceptData: WechatPayInterceptData): Boolean {
                        checkAndShowGotoWechatNotifyDialog(wechatPayInterceptData, jojoJsCallBack)
                        return true
                    }
                }
            )
        )
    }


}
