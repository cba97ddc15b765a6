/*
 * Forwards web view events to handlers registered under a method name: a dismissed page and a
 * JavaScript call are each sent through request with the stored engine, package, module and
 * method, keyed by objectId. registerCaller must run before either event, because with no entry
 * for the method the event is dropped without any reply. JavaScript calls answer jsCallBack with a
 * JSON status bean.
 */
package com.jaltetro.bridge.webview

import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.core.CallerArgs
import com.jaltetro.bridge.core.ktx.request

object GameWebViewCaller {

    /**
     * webview销毁
     */
    const val METHOD_DISMISS = "WebViewControllerDidDismiss"

    /**
     * 调用JS方法
     */
    const val METHOD_HANDLE_JS = "HandleJavascriptMethod"

    /**
     * One CallerArgs per method name; registering the same name again replaces the earlier entry.
     */
    private val callerMap = mutableMapOf<String, CallerArgs>()

    @JvmStatic
    fun destroyWebView(objectId: String) {
        if (null == callerMap[METHOD_DISMISS]) return
        val callerArgs = callerMap[METHOD_DISMISS]!!
        request(callerArgs.engineType, callerArgs.packageName, callerArgs.moduleName, callerArgs.methodName
                , JsonObject().apply { addProperty("objectId", objectId) }, {})
    }

    @JvmStatic
    fun handleJavascriptMethod(objectId: String, originalData: String, jsCallBack: JoJoJsAsyncCallBack) {

        if (null == callerMap[METHOD_HANDLE_JS]) return
        val callerArgs = callerMap[METHOD_HANDLE_JS]!!
        try {
            request(callerArgs.engineType, callerArgs.packageName, callerArgs.moduleName, callerArgs.methodName,
                JsonObject().apply {
                    addProperty("objectId", objectId)
                    // The string is serialized again, so abc is sent as the quoted JSON string
                    // "abc".
                    addProperty("data", GsonUtils.toJson(originalData))
                },
                { jsonObject ->
                    jsResult(jsCallBack, 200, GsonUtils.toJson(jsonObject) ?: "", "成功")
                })
        } catch (e: Exception) {
            // Only exceptions thrown while issuing the request land here; they answer status 601
            // with empty data.
            jsResult(jsCallBack, 601, "", "失败")
        }
    }

    private fun jsResult(back: JoJoJsAsyncCallBack, status: Int, data: String, msg: String) {
        val bean = JoJoJsDataBean()
        bean.status = status
        bean.data = data
        bean.msg = msg
        back.result(GsonUtils.toJson(bean))
    }

    @JvmStatic
    fun registerCaller(method: String, caller: CallerArgs) {
        callerMap.put(method, caller)
    }

}
