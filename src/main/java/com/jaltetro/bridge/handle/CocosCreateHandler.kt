/*
 * Routes URI calls from the Cocos Creator engine into a Hybrid, tagging them eGameCocos, and sends
 * each response back through AndroidMediator without a host object. The lazily created single
 * instance from me() must exist before invokeApi runs, or the url is dropped. The ScriptBridge
 * callback uses the disconnect flag to choose the AndroidMediator method.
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
 * 处理 Cocos Creator 引擎发来的 uri 调用
 */
class CocosCreateHandler private constructor() : UriHandler {

    companion object{

        @Volatile
        private var me: CocosCreateHandler?=null

        @JvmStatic
        fun invokeApi(url: String?) {
            Log.d("CocosHandler", url!!)
            // Nothing is handled until me() has created the instance.
            if (null == me) {
                return
            }
            me!!.handleUri(MediatorInterface.GameEngineType.eGameCocos, Uri.parse(url))
        }

        @JvmStatic
        fun me(): CocosCreateHandler? {
            // Double-checked locking on the class creates one instance, and the volatile field
            // makes it visible across threads.
            if (me == null) {
                synchronized(CocosCreateHandler::class.java) {
                    if (me == null) {
                        me = CocosCreateHandler()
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

    override fun handleUri(engineType: MediatorInterface.GameEngineType, uri: Uri) {
        hybrid.handleUri(engineType, uri)
    }
}
