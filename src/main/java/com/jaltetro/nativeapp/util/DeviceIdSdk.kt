/*
 * Looks up the device id once on an IO thread, then stores it and notifies waiting listeners on
 * the main thread. A listener added after the id is known is called at once and is still stored.
 * Dispatch calls every stored listener and then clears the list, so each dispatch reaches a
 * listener at most once.
 */
package com.jaltetro.nativeapp.util

import android.content.Context
import com.jaltetro.lib.info.InfoDeviceUtil
import java.util.concurrent.CopyOnWriteArrayList
import deviceid.DeviceIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DeviceIdSdk {
    private var mDeviceId: String? = null

    private val mDeviceIdReadyListeners = CopyOnWriteArrayList<IDeviceIdSdkListener>()

    /**
     * Returns the id without its "oaid="/"uuid=" source prefix (the text after the first "="),
     * or the whole id if it has none; empty until the lookup finishes.
     */
    fun getDeviceId(): String =
        mDeviceId?.substringAfter("=") ?: ""

    /**
     * Keeps the source prefix that getDeviceId strips.
     */
    fun getOriginalDeviceId(): String = mDeviceId ?: ""
    fun init(context: Context) {
        DeviceIdClient.getInstance().init(context, false)
        startGetDeviceId()
    }

    private fun startGetDeviceId() {
        val mainScope = MainScope()
        // After withContext the coroutine resumes on the main dispatcher, so mDeviceId is written
        // and listeners are called on the main thread.
        mainScope.launch {
            mDeviceId = withContext(Dispatchers.IO) {
                InfoDeviceUtil.getDeviceId()
            }
            dispatchDeviceIdReady()
        }
    }

    private fun dispatchDeviceIdReady() {
        mDeviceIdReadyListeners.forEach {
            it.onReady()
        }
        mDeviceIdReadyListeners.clear()
    }

    fun addDeviceIdReadyListener(listener: IDeviceIdSdkListener) {
        if (mDeviceIdReadyListeners.contains(listener)) {
            return
        }
        // A null or empty id does not trigger the immediate call. The listener is stored either
        // way, so any later dispatch calls it again.
        if (!mDeviceId.isNullOrEmpty()) {
            listener.onReady()
        }
        mDeviceIdReadyListeners.add(listener)
    }
}
