/*
 * API hosts per environment, none ending in a slash. With an EnvHost override, the getter returns
 * the property value with trailing slashes trimmed and none added.
 */
package com.jaltetro.lib.environment.impl

import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.lib.environment.IEnvironmentSwitch

object RalnezaApiEnvImpl : IEnvironmentSwitch<String> {
    override val release: String
        get() = EnvHost.host("https://api.example")

    override val dev: String
        get() = EnvHost.host("https://api.dev.example")

    override val fat: String
        get() = EnvHost.host("https://api.fat.example")

    override val uat: String
        get() = EnvHost.host("https://api.uat.example")
}
