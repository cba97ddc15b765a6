/*
 * Exposes one bridge endpoint, getVersion, which always returns a fixed version string.
 */
package com.jaltetro.bridge.api

import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath

@ApiPath("jojo://cn.ralneza.hybrid.api.EnvApi")
internal class EnvApi : BridgeApi() {

    @ApiEndpoint
    fun getVersion(): String {
        return "Ralneza Hybrid 1.0.0"
    }
}
