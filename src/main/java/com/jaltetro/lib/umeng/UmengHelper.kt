/*
 * Passes the app key, channel, device type and optional push secret straight through to
 * UMConfigure's preInit and init calls.
 */
package com.jaltetro.lib.umeng

import android.content.Context
import com.umeng.commonsdk.UMConfigure

object UmengHelper {
    const val DEVICE_TYPE_BOX = 2
    const val DEVICE_TYPE_PHONE = 1

    /**
     * pushSecret is an empty string when the caller leaves it out; deviceType is an Int, and the
     * constants above are its named values.
     */
    fun initUmeng(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String = "") {
        UMConfigure.init(context, appKey,channel, deviceType, pushSecret)
    }

    fun initUmengPreInit(context: Context, appKey: String, channel: String) {
        UMConfigure.preInit(context, appKey, channel)
    }
}
