/*
 * Host per environment for another service. The getters are computed on each read rather than
 * stored, so a change to the jojo.server property takes effect on the next read.
 */
package com.jaltetro.lib.environment.impl

import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.lib.environment.IEnvironmentSwitch

object OnlineServerEnvImpl : IEnvironmentSwitch<String> {
    override val release: String
        get() = EnvHost.host("https://cs-docking.service.example")

    override val dev: String
        get() = EnvHost.host("https://cs-docking.dev.service.example")

    override val fat: String
        get() = EnvHost.host("https://cs-docking.fat.service.example")

    override val uat: String
        get() = EnvHost.host("https://cs-docking.uat.service.example")
}
