/*
 * Supplies the bs service base URL for each environment, each one passed through EnvHost.host;
 * release has its own host, while dev, fat and uat share one.
 */
package com.jaltetro.nativeapp.common.network

import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.lib.environment.IEnvironmentSwitch

object BsServiceEnvImpl : IEnvironmentSwitch<String> {
    override val release: String
        get() = EnvHost.host("https://bs.service.example")

    override val dev: String
        get() = EnvHost.host("https://bs-fat.service.example")

    override val fat: String
        get() = EnvHost.host("https://bs-fat.service.example")

    override val uat: String
        get() = EnvHost.host("https://bs-fat.service.example")
}
