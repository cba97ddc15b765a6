package com.jaltetro.biz.unity.bridge.utils

import com.blankj.utilcode.util.t

object NetUtils {
    /**
     * Returns one of five fixed labels; any value not listed maps to UNKNOWN.
     */
    fun getNetworkType(): String {
        return when (t.b()) {
            // 2G through 5G share a single label.
            t.b.NETWORK_2G,
            t.b.NETWORK_3G,
            t.b.NETWORK_4G,
            t.b.NETWORK_5G -> {
                "MOBILE_NETWORK"
            }
            t.b.NETWORK_WIFI -> {
                "WIFI"
            }
            t.b.NETWORK_ETHERNET -> {
                "ETHERNET"
            }
            t.b.NETWORK_NO -> {
                "NO_NETWORK"
            }
            else -> {
                "UNKNOWN"
            }
        }
    }
}
