/*
 * Routes URI calls from the Cocos2d-x engine into a Hybrid and returns responses through
 * AndroidMediator, passing along the engine's host object. me(objectInstance) must run before
 * invokeApi, or incoming calls are dropped. Responses come back through the ScriptBridge, and its
 * disconnect flag chooses which of the two AndroidMediator methods is called.
 */
package com.jaltetro.bridge.handle

import android.net.Uri
import android.util.Log
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.core.Hybrid
import com.jaltetro.bridge.core.ScriptBridge
import com.jaltetro.bridge.core.UriHandler
import com.jaltetro.mediator.base.AndroidMediator
import java.lang.ref.WeakReference

/**
 * 处理 Cocos2dx 引擎发来的 uri 调用
 */
class Cocos2dxHandler private constructor(objectInstance: Any ) : UriHandler {

    companion object{

        /**
         * Volatile so that the double-checked creation in me publishes the instance to other
         * threads.
         */
        @Volatile
        private var me:Cocos2dxHandler?=null

        @JvmStatic
        fun invokeApi(url: String?) {
            Log.d("CocosHandler", url!!)
            // Calls that arrive before me(objectInstance) has run are ignored.
            if (null == me) {
                return
            }
            me!!.handleUri(MediatorInterface.GameEngineType.eGameCocos2dx, Uri.parse(url))
        }

        /**
         * objectInstance creates the instance on the first call. Later calls return the existing
         * instance and make it refer to the given objectInstance.
         */
        fun me(objectInstance: Any ): Cocos2dxHandler? {
            if (me == null) {
                synchronized(Cocos2dxHandler::class.java) {
                    if (me == null) {
                        me = Cocos2dxHandler(objectInstance )
                    }
                }
            }
            me?.let {
                // Compares by identity; a different object replaces the weak reference, so later
                // responses go to the newest caller's object.
                if (it.getCocos2dxActivity() !== objectInstance) {
                    it.activityWeakReference = WeakReference(objectInstance)
                }
            }
            return me
        }

    }

    /**
     * Held weakly so the handler does not keep the host object alive; getCocos2dxActivity returns
     * null once that object is collected.
     */
    @Volatile
    private var activityWeakReference: WeakReference<Any?> = WeakReference(objectInstance)

    private fun getCocos2dxActivity(): Any? {
        return activityWeakReference.get()
    }

    /**
     * 定义协理类
     */
    val hybrid: Hybrid = Hybrid(object : ScriptBridge<Any?> {

        // Passes whatever object the weak reference holds when the response is sent, which may be
        // null.
        override fun invoke(response: Any?, callbackId: String, disconnectAfterCallback: Boolean) {
            if (disconnectAfterCallback) {
                AndroidMediator.getInstance()
                    .onResponseAndDisconnect(response, callbackId, getCocos2dxActivity())
            } else {
                AndroidMediator.getInstance()
                    .onResponseAndConnecting(response, callbackId, getCocos2dxActivity())
            }
        }
    })

    override fun handleUri(engineType: MediatorInterface.GameEngineType, uri: Uri) {
        hybrid.handleUri(engineType, uri)
    }
}
