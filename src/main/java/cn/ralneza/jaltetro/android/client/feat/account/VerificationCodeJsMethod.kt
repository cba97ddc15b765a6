/*
 * Bridges calls from the verification web page to native code. Each JoJoJsMethod reads its named
 * parameters, wraps them in an AuthData and forwards it to the IAuthCallBack given at
 * construction. The JS async callback is accepted but never invoked, so the page gets no reply.
 */
package cn.ralneza.jaltetro.android.client.feat.account

import android.util.Log

import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import cn.ralneza.android.core.base.webview.JoJoJsInterface
import cn.ralneza.android.core.base.webview.annotation.JoJoJsCallBack
import cn.ralneza.android.core.base.webview.annotation.JoJoJsMethod
import cn.ralneza.android.core.base.webview.annotation.JoJoJsParameter
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.auth.IAuthCallBack

class VerificationCodeJsMethod(
    private val callback: IAuthCallBack
) : JoJoJsInterface {

    @JoJoJsMethod
    fun humanVerificationResult(
        @JoJoJsParameter("status") status: Double?,
        @JoJoJsParameter("otherParams") otherParams: String?,
        @JoJoJsCallBack("callback") call: JoJoJsAsyncCallBack?
    ) {
        Log.d("", "VerificationCodeJsMethod humanVerificationResult: $otherParams")
        // status may be null, and the dialog's handler treats null as a failure.
        callback.humanVerificationResult(AuthData(status = status, otherParams = otherParams))
    }

    @JoJoJsMethod
    fun showHumanVerificationView(
        @JoJoJsParameter("show") show: Boolean,
        @JoJoJsParameter("otherParams") otherParams: String?,
        @JoJoJsCallBack("callback") call: JoJoJsAsyncCallBack?
    ) {
        Log.d("", "VerificationCodeJsMethod showHumanVerificationView: show $show ext $otherParams")
        // show is a non-null Boolean here, so this path never produces the handler's null case.
        callback.showHumanVerificationView(AuthData(show = show, otherParams = otherParams))
    }

}
