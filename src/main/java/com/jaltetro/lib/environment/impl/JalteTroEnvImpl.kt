/*
 * Hosts for the four environments. Each getter passes its own host through EnvHost.host on every
 * read, so a non-empty jojo.server system property replaces all four.
 */
package com.jaltetro.lib.environment.impl

import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.lib.environment.IEnvironmentSwitch

object JalteTroEnvImpl : IEnvironmentSwitch<String> {
    override val release: String
        get() = EnvHost.host("https://jaltetro.example")

    override val dev: String
        get() = EnvHost.host("https://jaltetro.dev.example")

    override val fat: String
        get() = EnvHost.host("https://jaltetro.fat.example")

    override val uat: String
        get() = EnvHost.host("https://jaltetro.uat.example")
}
