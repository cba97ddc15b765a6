/*
 * Maps the utility library's network type enum onto a small fixed set of label strings, so callers
 * get a plain String.
 */
package com.jaltetro.bridge.net

import android.annotation.SuppressLint
import com.blankj.utilcode.util.NetworkUtils

object NetUtils {

    @SuppressLint("MissingPermission")
    fun getNetworkType(): String {
        val netType = NetworkUtils.getNetworkType()
        return when (netType) {
            // All four cellular generations collapse into one label, so callers cannot tell 2G
            // from 5G.
            NetworkUtils.NetworkType.NETWORK_2G,
            NetworkUtils.NetworkType.NETWORK_3G,
            NetworkUtils.NetworkType.NETWORK_4G,
            NetworkUtils.NetworkType.NETWORK_5G -> {
                "MOBILE_NETWORK"
            }
            NetworkUtils.NetworkType.NETWORK_ETHERNET -> {
                "ETHERNET"
            }
            NetworkUtils.NetworkType.NETWORK_WIFI -> {
                "WIFI"
            }
            NetworkUtils.NetworkType.NETWORK_NO -> {
                "NO_NETWORK"
            }
            else -> {
                "UNKNOWN"
            }
        }
    }

}
