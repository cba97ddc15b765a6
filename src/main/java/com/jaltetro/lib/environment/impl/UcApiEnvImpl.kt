/*
 * Supplies a host per environment. With the jojo.server property unset or empty, each getter
 * returns its own host unchanged; otherwise it returns the property's value.
 */
package com.jaltetro.lib.environment.impl

import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.lib.environment.IEnvironmentSwitch

object UcApiEnvImpl : IEnvironmentSwitch<String> {
    override val release: String
        get() = EnvHost.host("https://uc-api.example")

    override val dev: String
        get() = EnvHost.host("https://uc-api.dev.example")

    override val fat: String
        get() = EnvHost.host("https://uc-api.fat.example")

    override val uat: String
        get() = EnvHost.host("https://uc-api.uat.example")
}
