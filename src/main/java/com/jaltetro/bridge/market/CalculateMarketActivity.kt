/*
 * A MarketActivity subclass that shows market web content and ties its lifecycle to the game side
 * and to login state. launch packs the url and any given optional values into a Bundle under
 * "arguments", then starts the activity. onCreate adds a JS interface to the inherited web
 * container. onResume settles pending LOGIN and NATIVE_LOGIN callbacks held by MarketManager
 * against the current auth token, then installs a permission interceptor. finish tells the Cocos
 * engine that the market closed, but only once Cocos reports it is initialized.
 */
package com.jaltetro.bridge.market

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.NativeLoginResp
import com.jaltetro.biz.market.ui.MarketActivity
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.lib.webview.utils.ISystemCallback
import com.jaltetro.nativeapp.util.ServiceWebPermissionUtils
import com.jaltetro.nativeapp.web.SimpleJsInterface
import timber.log.Timber

class CalculateMarketActivity : MarketActivity() {

    companion object {
        fun launch(
            context: Context,
            url: String,
            title: String? = null,
            objectId: String? = null,
            showNavigationBar: Boolean? = null
        ) {
            // Only non-null optional values are stored, so the receiver sees missing keys rather
            // than null entries.
            val arguments = Bundle().apply {
                putString("url", url)
                title?.let { putString("title", it) }
                objectId?.let { putString("objectId", it) }
                showNavigationBar?.let { putBoolean("showNavigationBar", it) }
            }
            // CLEAR_TOP with SINGLE_TOP means an existing instance in the task has the activities
            // above it cleared and gets onNewIntent instead of a second instance being created.
            val intent = Intent(context, CalculateMarketActivity::class.java)
              .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("arguments", arguments)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewContainer.registerJsInterface(SimpleJsInterface())
    }

    override fun finish() {
        super.finish()
        // If Cocos is not initialized, closing the market sends nothing to the game.
        if (CalculateGameHandler.getCocosInitialized()) {
            GameMarketCaller.marketClosed(
                MediatorInterface.GameEngineType.eGameCocos,
                "com.jaltetro.JoJoCalculate",
                "MarketModule",
                "MarketClosed"
            )
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        // The new intent is only logged (scheme, host, path and its url query parameter); nothing
        // else is done with it.
        super.onNewIntent(intent)
        intent?.let { data ->
            Timber.e("market 获取到的参数:scheme:${data.scheme}" +
                "  host:${data.data?.host}  path:${data.data?.path}   url:${data.data?.getQueryParameter("url")}")
        }
        // The elvis branch runs only when intent is null, logging a separate message.
        intent ?: Timber.e("market 回转intent为null")
    }

    override fun onResume() {
        super.onResume()
        with(MarketManager) {
            // A pending LOGIN callback is dropped without a reply when the user comes back still
            // lacking an auth token.
            if (containsCallback("LOGIN")) {
                val authorizationInfo = UserInfoProviderProtocol.getUserPackInfo().authInfo
                if (authorizationInfo?.authToken.isNullOrEmpty()) {
                    unregisterCallback("LOGIN")
                }
            }
            // A pending NATIVE_LOGIN callback is answered instead, with NativeLoginResp(-1002)
            // serialized to JSON.
            if (containsCallback("NATIVE_LOGIN")) {
                val authorizationInfo = UserInfoProviderProtocol.getUserPackInfo().authInfo
                if (authorizationInfo?.authToken.isNullOrEmpty()) {
                    doCallback("NATIVE_LOGIN", GsonUtils.toJson(NativeLoginResp(-1002)))
                }
            }
        }
        // This is set again on every resume. Each url/action pair goes to
        // ServiceWebPermissionUtils, and its boolean is returned unchanged.
        webViewContainer.setPermissionCallback(object : ISystemCallback.PermissionCallback {
            override fun intercept(url: String, action: String): Boolean {
                return ServiceWebPermissionUtils.servicePermissionIntercept(url, action)
            }
        })
    }
}
