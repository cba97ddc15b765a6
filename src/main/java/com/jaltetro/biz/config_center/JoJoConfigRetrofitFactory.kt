/*
 * Builds the network manager for config requests. It wires in the environment switcher, a header
 * object backed by the client's fields and the client's network client.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.switcher.ServiceConfigEnvironmentSwitcher
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.RetrofitManager
import com.jaltetro.lib.net.header.IHttpHeader
import kotlin.collections.emptyMap

internal object JoJoConfigRetrofitFactory : () -> RetrofitManager {
    override fun invoke(): RetrofitManager {
        // A default network client is created only when none has been set, so a client supplied
        // earlier is kept and reused.
        if (JoJoConfigClient.netWorkClient == null) {
            JoJoConfigClient.netWorkClient = DefaultNetWorkClient()
        }
        return RetrofitManager(
            switcher = ServiceConfigEnvironmentSwitcher,
            header = object : IHttpHeader {
                // Each getter reads the client field every time it is called rather than copying
                // the value here.
                override fun getAppChannel(): String? {
                    return JoJoConfigClient.appChannel
                }

                override fun getAppId(): String? {
                    return JoJoConfigClient.appId
                }

                override fun getAppSecretKey(): String? {
                    return JoJoConfigClient.appSecretKey
                }

                override fun getGlobalHeader(): Map<String, String?>? {
                    // A null global header map is returned as an empty map, so this getter never
                    // returns null.
                    return JoJoConfigClient.globalHeader ?: emptyMap()
                }

                override fun getThirdPartyId(): String? {
                    return JoJoConfigClient.thirdPartyId
                }

                override fun getUserToken(): String? {
                    return JoJoConfigClient.userToken
                }
            },
            networkClient = JoJoConfigClient.netWorkClient!!
        )
    }
}
