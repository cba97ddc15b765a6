/*
 * Pairs a header object with a network client and builds their RetrofitManager once, lazily, on
 * the first read of retrofitManager; updateUserToken writes into the same header instance that the
 * manager was given.
 */
package com.jaltetro.nativeapp.common.network

import com.jaltetro.bridge.net.NetworkSwitcher
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.RetrofitManager

class RetrofitManagerWrapper(
    val httpHeader: HttpHeaderImpl,
    val networkClient: DefaultNetWorkClient = DefaultNetWorkClient()
) {

    private val mRetrofitManager by lazy {
        RetrofitManager(
                switcher = NetworkSwitcher,
                header = httpHeader,
                networkClient = networkClient,
        )
    }

    val retrofitManager: RetrofitManager
        get() = mRetrofitManager

    fun updateUserToken(userToken: String?) {
        httpHeader.updateUserToken(userToken)
    }
}
