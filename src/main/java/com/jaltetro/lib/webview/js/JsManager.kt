/*
 * A process-wide registry that links bridge calls to native handlers. It keeps a list of listeners
 * per event and at most one pending page callback per event; registering again replaces the stored
 * callback. Native code answers the page through doCallback, which wraps the payload in a success
 * bean.
 */
package com.jaltetro.lib.webview.js

import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack

import com.blankj.utilcode.util.GsonUtils

object JsManager {

    private val eventListener = mutableMapOf<JsEventEnum, MutableList<(String) -> Unit>>()
    private val mMarketCallbacks = mutableMapOf<JsEventEnum, JoJoJsAsyncCallBack>()

    fun addEventListener(eventSource: JsEventEnum, listener: (String) -> Unit) {
        if (eventListener[eventSource] == null) {
            eventListener[eventSource] = ArrayList()
        }
        eventListener[eventSource]!!.add(listener)
    }

    fun containsCallback(id: JsEventEnum): Boolean {
        return mMarketCallbacks.containsKey(id)
    }

    /**
     * Does nothing if no callback is stored. With remove set to false, the same callback can be
     * answered again.
     */
    fun doCallback(id: JsEventEnum, payload: String? = null, remove: Boolean = true) {
        val marketCallBack = mMarketCallbacks[id]
        marketCallBack?.result(GsonUtils.toJson(jsDataSuccess(payload)))
        if (remove) {
            mMarketCallbacks.remove(id)
        }
    }

    fun getEventListener(eventSource: JsEventEnum): MutableList<(String) -> Unit>? {
        return eventListener[eventSource]
    }

    fun registerCallback(id: JsEventEnum, callback: JoJoJsAsyncCallBack) {
        mMarketCallbacks[id] = callback
    }

    /**
     * Clears the list but keeps the key, so getEventListener then returns an empty list rather
     * than null.
     */
    fun removeEventListener(eventSource: JsEventEnum) {
        eventListener[eventSource]?.clear()
    }

    fun unregisterCallback(id: JsEventEnum) {
        if (mMarketCallbacks.containsKey(id)) {
            mMarketCallbacks.remove(id)
        }
    }
}
