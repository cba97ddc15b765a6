/*
 * Contract for adding a BridgeApi to a dispatcher; both ApiManager and Hybrid implement it.
 */
package com.jaltetro.bridge.core

import com.jaltetro.bridge.api.BridgeApi

interface ApiRegister {
    fun registerApi(bridgeApi: BridgeApi)
}
