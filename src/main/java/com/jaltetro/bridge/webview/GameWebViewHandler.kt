package com.jaltetro.bridge.webview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.webkit.CookieManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.utils.IdGenerator
import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.lib.webview.utils.SystemCallbackManager
import io.reactivex.Observable
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.webview.GameWebViewHandler")
class GameWebViewHandler(private val callbackManager: SystemCallbackManager) : BridgeApi() {
    companion object {
        private var mCurrResumedObjectId: String = ""
        val resumedObjectId: String get() = mCurrResumedObjectId
    }


    @ApiEndpoint
    fun clearWebCache(): Observable<String> {
        // Cookies are cleared only when a CookieManager instance is returned; the reply is success
        // either way.
        CookieManager.getInstance()?.apply {
            setAcceptCookie(true)
            removeSessionCookie()
            removeAllCookie()
        }
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * True only for the channel "eebbk", compared ignoring case; it gates opening URLs outside the
     * app.
     */
    fun isBBG(): Boolean {
        var isFlag = false
        val androidChannel = ChannelUtils.getAppChannel()
        Timber.d("是否为步步高渠道：$androidChannel")
        if (androidChannel.equals("eebbk", true)) {
            isFlag = true
        }
        return isFlag
    }

    @ApiEndpoint
    fun showWebView(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==> ${"showWebView"}  params:${params}  reqSn:${reqSn}")
        // Empty params or JSON that fails to parse both yield the parameter-error response before
        // any objectId is made.
        val arguments = (if (params.isNotEmpty()) {
            try {
                GsonUtils.fromJson(params, WebViewRequestArguments::class.java)
            } catch (e: Exception) {
                null
            }
        } else null) ?: return Observable.just(responseErrorParams())
        val objectId = IdGenerator.generatorId()
        // A missing isPortrait counts as portrait; only an explicit false gives sensor landscape.
        val requestedOrientation = if (arguments.isPortrait ?: true) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        if (isBBG() && arguments.openExternally == true) {
            //若为步步高渠道，则选择用第三方浏览器打开网址
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(arguments.url ?: "")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // With no top activity the intent is not started, yet the objectId is still
                // returned.
                ActivityUtils.getTopActivity()?.startActivity(intent)
            } catch (e: Exception) {
                Timber.e("WebView从外部打开url失败,${arguments.url}")
            }
            return Observable.just(responseSuccess(data = mapOf("objectId" to objectId)))
        } else if (arguments.isInteraction != null && !arguments.isInteraction!!) {
            BridgeWebViewHelper.starterActivity(callbackManager.activity, arguments.url ?: "", arguments.title,
                    requestedOrientation, objectId, arguments.showNavigationBar ?: true)
            return Observable.just(responseSuccess(data = mapOf("objectId" to objectId)))
        }
        return Observable.just(responseSuccess(data = mapOf("objectId" to objectId)))
    }
}
