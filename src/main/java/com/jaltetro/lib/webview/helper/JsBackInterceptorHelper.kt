/*
 * Decides whether a back or close action in the web container goes ahead. An external
 * WebBackInterceptor can veto it first; then, when isJSBackIntercept is set, the page's JS bridge
 * is asked. onBack evaluates TEST_HAS_METHOD, and if the bridge is usable it calls
 * JS_GO_BACK_METHOD with the back type. It hands the reply to jsMethodBack, which runs onContinue
 * unless data.goBack is false. isJsMethodInCalling drops further back events while a JS round trip
 * is pending, and both callback branches clear it.
 */
package com.jaltetro.lib.webview.helper

import cn.ralneza.android.core.base.webview.JoJoBridgeWebView
import com.jaltetro.lib.webview.WebViewContainer
import com.jaltetro.lib.webview.inter.IJsBackInterceptorSet
import com.jaltetro.lib.webview.utils.WebBackInterceptor
import com.just.agentweb.AgentWeb
import org.json.JSONObject
import timber.log.Timber

internal class JsBackInterceptorHelper : IJsBackInterceptorSet {

    companion object {

        /**
         * JSBridge是否可用，测试方法
         */
        private const val TEST_HAS_METHOD =
            "javascript:typeof window.jojoBridgeInstance !== 'undefined' && typeof window.jojoBridgeInstance === 'object' && window.jojoBridgeInstance.canUseBridge()"

        /**
         * 返回方法
         */
        private const val JS_GO_BACK_METHOD = "appCalljs_autoGoBackFn"

        /**
         * Key under which webBackType.jsBackType is sent, e.g. {"type":"close"} for
         * APP_TOOLBAR_CLOSE.
         */
        private const val TYPE_NAME = "type"
    }


    /**
     * JS是否拦截后退事件，详见[IJsBackInterceptorSet.isJSBackIntercept]
     */
    private var mBackIntercept: Boolean = false

    override var isJSBackIntercept: Boolean
        get() = mBackIntercept
        set(value) {
            mBackIntercept = value
        }

    /**
     * 跳转处理
     *
     * @param goBack JS返回的原始数据，仅当data.goBack为false时不回退
     */
    private fun jsMethodBack(goBack: String?, onContinue: () -> Unit) {
        Timber.d("jsMethodBack raw->$goBack")
        // Starts true, so a null, empty or unparsable reply still lets the back action go on.
        var continueBack = true
        try {
            if (!goBack.isNullOrEmpty()) {
                // 缺少data或goBack字段时继续回退
                val data = JSONObject(goBack).optJSONObject("data")
                // Only an explicit false stops it: {"data":{"goBack":false}} blocks, while
                // {"data":{}}, {"data":{"goBack":true}} or a reply without data continue.
                if (data != null && data.has("goBack") && !data.optBoolean("goBack")) {
                    continueBack = false
                }
            }
        } catch (_: Exception) {
        } finally {
            // Running this in finally means a JSON parse error, swallowed above, still continues
            // the back action.
            if (continueBack) {
                onContinue()
            }
        }
    }

    /**
     * Read and written both in onBack and inside the script callbacks, hence volatile.
     */
    @Volatile
    private var isJsMethodInCalling: Boolean = false

    /**
     * 统一处理后退事件，先交给外部拦截器，再根据JS拦截设置决定是否继续
     */
    fun onBack(
        webViewContainer: WebViewContainer,
        interceptor: WebBackInterceptor?,
        webBackType: WebBackType,
        agentWeb: AgentWeb,
        webView: JoJoBridgeWebView,
        onContinue: () -> Unit
    ) {
        //事件拦截
        if (interceptor?.intercept(
                webViewContainer,
                agentWeb,
                webBackType,
                isJSBackIntercept
            ) == true
        ) {
            // A true from the external interceptor consumes the event and onContinue is not
            // called.
            return
        }
        if (isJSBackIntercept) {
            // A second back event during a pending JS round trip is dropped without calling
            // onContinue.
            if (isJsMethodInCalling) {
                Timber.e("onBack isJsMethodInCalling -> true")
                return
            }
            isJsMethodInCalling = true
            //真正拦截后退功能
            webView.evaluateJavascript(TEST_HAS_METHOD) { value ->
                val result = value.toBoolean()
                Timber.d("onBack TEST_HAS_METHOD result->$result")
                // Kotlin's toBoolean is true only for the text "true" in any case, so any other
                // script result skips the bridge call.
                if (result) {
                    webView.callJsMethod(
                        JS_GO_BACK_METHOD,
                        mapOf(TYPE_NAME to webBackType.jsBackType)
                    ) {
                        this.jsMethodBack(it, onContinue)
                        // Cleared only once the JS reply has arrived, after jsMethodBack has run.
                        this.isJsMethodInCalling = false
                    }
                } else {
                    this.isJsMethodInCalling = false
                    onContinue()
                }
            }
        } else {
            // Without JS interception the action proceeds at once.
            onContinue()
        }
    }
}
