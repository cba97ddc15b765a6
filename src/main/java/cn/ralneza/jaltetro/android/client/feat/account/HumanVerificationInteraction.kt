/*
 * Shows the human verification dialog for one phone number, either from an app id map or by click
 * count, and passes its outcome to verCallBack. On success it also asks sendVerification to send a
 * code to the current phone. The first instance in the process also builds a
 * VerificationCodeWebView that loads the dialog's local URL. It releases that view as soon as the
 * page reports a show or a result. A successful code send adds to the dialog's shared show count.
 */
package cn.ralneza.jaltetro.android.client.feat.account

import android.content.Context
import androidx.fragment.app.FragmentManager
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.auth.IAuthCallBack
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.utils.Logger
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.IVerificationCodeSendResult
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.util.HashMap

/**
 * 人机验证
 */
class HumanVerificationInteraction(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    var phone: String,
    private val sendVerification: ISendVerificationCode,
): IVerificationCodeSendResult {

    /**
     * These forward to VerificationCodeDialog's static state, so their effects are shared by every
     * instance.
     */
    companion object {
        fun clear(){
            VerificationCodeDialog.clear()
        }

        fun initVerificationCodeDialog(context: Context, env:String, policyUrl:String? = null){
            VerificationCodeDialog.initVerificationCodeDialog(context, env, policyUrl)
        }

        fun updateMaxOffsetTime(maxOffsetTime: Long) {
            VerificationCodeDialog.maxOffsetTime = maxOffsetTime
        }

        /**
         * Process-wide, and nothing here resets it, not even clear(), so only the first instance
         * ever builds this web view.
         */
        private var hasInitWebView = false
    }

    private fun initWevView(context: Context) {
        webView = VerificationCodeWebView(context)
        webView?.callback = (object : IAuthCallBack {

            override fun showHumanVerificationView(data: AuthData) {
                Logger.log?.d(
                    "VerificationCodeDialog",
                    "showHumanVerificationView init finish ${data.show}  ${data.otherParams}",
                )
                releaseInitWebView()
            }

            override fun humanVerificationResult(data: AuthData) {
                releaseInitWebView()
                Logger.log?.d(
                    "VerificationCodeDialog",
                    "humanVerificationResult init finish ${data.show}  ${data.otherParams}",
                )
            }
        })

        webView?.let{ it1 ->
            val mUrl=VerificationCodeDialog.getLocalUrl()
            // Passes the URL to the Sensors Analytics JS bridge hook, then the next line does the
            // real load.
            JSHookAop.loadUrl(it1,mUrl)
            it1.loadUrl(mUrl)
        }

    }

    /**
     * After a release webView is null, so calling this again does nothing.
     */
    fun releaseInitWebView() {
        webView?.let {
            VerificationCodeWebView.releaseWeView(it)
        }
        webView = null
    }

    var verCallBack: IVerCallBack? = null

    /**
     * Initializers and init blocks run in source order. Because this null initializer comes before
     * the init block, the view created there is kept; moving init above this line would reset it
     * to null.
     */
    private var webView: VerificationCodeWebView? = null

    private val callBack = object : IVerCallBack {

        override fun failed(data: AuthData) {
            verCallBack?.failed(data)
        }

        // phone is a var, so the code goes to whatever number it holds when the dialog succeeds.
        override fun success(data: AuthData?) {
            verCallBack?.success(data)
            sendVerification.sendVerification(data = data, phone = phone)
        }

        override fun userCancel() {
            verCallBack?.userCancel()
        }

    }

    init {
        if (!hasInitWebView) {
            hasInitWebView = true
            initWevView(context)
        }
    }

    /**
     * A null map becomes an empty HashMap, so the dialog always receives a map.
     */
    fun showByAppId(appIdMap: Map<String, Any>?, pageSensor: PageSensor? = null) {
        val appKeyMap = appIdMap ?: HashMap()

        VerificationCodeDialog.showByHumanUrl(context, appKeyMap, fragmentManager, callBack, pageSensor)
    }

    fun showByClick(pageSensor: PageSensor? = null) {
        VerificationCodeDialog.showByCount(context, fragmentManager, callBack, pageSensor)
    }

    /**
     * Failed sends, below, leave the show count unchanged.
     */
    override fun onVerificationCodeSuccess() {
        VerificationCodeDialog.addShowCount()
    }

    override fun onVerificationCodeException() {

    }
}
