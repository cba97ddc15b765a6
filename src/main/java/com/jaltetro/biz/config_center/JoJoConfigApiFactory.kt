/*
 * Builds the config API service from the client's shared Retrofit manager each time it is invoked.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.api.JoJoConfigApi

internal object JoJoConfigApiFactory : () -> JoJoConfigApi {
    override fun invoke(): JoJoConfigApi {
        return JoJoConfigClient.mConfigRetrofit.createService(JoJoConfigApi::class.java)
    }
}
