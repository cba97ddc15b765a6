/*
 * Routes URI calls from the Unity engine into a Hybrid, tagging them eGameUnity, and returns
 * responses through AndroidMediator with no host object. invokeApi only works after me() has
 * created the single instance; earlier calls are ignored. The ScriptBridge's disconnect flag
 * chooses between onResponseAndDisconnect and onResponseAndConnecting.
 */
package com.jaltetro.bridge.handle

import android.net.Uri
import android.util.Log
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.core.Hybrid
import com.jaltetro.bridge.core.ScriptBridge
import com.jaltetro.bridge.core.UriHandler
import com.jaltetro.mediator.base.AndroidMediator

/**
 * 处理 Unity 引擎发来的 uri 调用
 */
class UnityHandler private constructor() : UriHandler {

    companion object{

        @Volatile
        private var me: UnityHandler?=null

        @JvmStatic
        fun invokeApi(url: String?) {
            // url must be non-null, because the !! throws before the instance check.
            Log.d("CocosHandler", url!!)
            if (null == me) {
                return
            }
            me!!.handleUri(MediatorInterface.GameEngineType.eGameUnity, Uri.parse(url))
        }

        @JvmStatic
        fun me(): UnityHandler? {
            // Double-checked locking together with the volatile field yields one shared instance.
            if (me == null) {
                synchronized(UnityHandler::class.java) {
                    if (me == null) {
                        me = UnityHandler()
                    }
                }
            }
            return me
        }

    }


    /**
     * 定义协理类
     */
    val hybrid: Hybrid = Hybrid(object : ScriptBridge<Any?> {

        override fun invoke(response: Any?, callbackId: String, disconnectAfterCallback: Boolean) {
            if (disconnectAfterCallback) {
                AndroidMediator.getInstance().onResponseAndDisconnect(response, callbackId)
            } else {
                AndroidMediator.getInstance().onResponseAndConnecting(response, callbackId)
            }
        }
    })

    /**
     * Only delegates, so all request handling for Unity happens in hybrid.
     */
    override fun handleUri(engineType: MediatorInterface.GameEngineType, uri: Uri) {
        hybrid.handleUri(engineType, uri)
    }

}
