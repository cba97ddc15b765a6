/*
 * Maps the device's current connection type onto one of five fixed label strings.
 */
package com.jaltetro.biz.unity.bridge.utils

import com.blankj.utilcode.util.NetworkUtils

object NetUtils {
    fun getNetworkType(): String {
        return when (NetworkUtils.getNetworkType()) {
            // Every cellular generation collapses to one label, so callers cannot tell 2G from 5G.
            NetworkUtils.NetworkType.NETWORK_2G,
            NetworkUtils.NetworkType.NETWORK_3G,
            NetworkUtils.NetworkType.NETWORK_4G,
            NetworkUtils.NetworkType.NETWORK_5G -> {
                "MOBILE_NETWORK"
            }
            NetworkUtils.NetworkType.NETWORK_WIFI -> {
                "WIFI"
            }
            NetworkUtils.NetworkType.NETWORK_ETHERNET -> {
                "ETHERNET"
            }
            // Used when there is no connection; any type not listed here falls through to UNKNOWN.
            NetworkUtils.NetworkType.NETWORK_NO -> {
                "NO_NETWORK"
            }
            else -> {
                "UNKNOWN"
            }
        }
    }
}
