/*
 * Agreement page base addresses, each ending in a slash. Under a jojo.server override,
 * EnvHost.host returns the server with its trailing slashes trimmed and exactly one added back.
 */
package com.jaltetro.lib.privacy.net

import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.lib.environment.IEnvironmentSwitch

/**
 * 协议页面根地址，以 "/" 结尾
 */
object AgreementEnvironmentSwitch : IEnvironmentSwitch<String> {
    override val release: String
        get() = EnvHost.host("https://policy.example/")

    override val dev: String
        get() = EnvHost.host("https://policy.dev.example/")

    override val fat: String
        get() = EnvHost.host("https://policy.fat.example/")

    override val uat: String
        get() = EnvHost.host("https://policy.uat.example/")
}
