package com.jaltetro.nativeapp.common.network

import com.jaltetro.lib.environment.IEnvironmentSwitch

object BsServiceEnvImpl : IEnvironmentSwitch<String> {
    override val release: String
        get() = "https://bs.service.example"

    override val dev: String
        get() = "https://bs-fat.service.example"

    override val fat: String
        get() = "https://bs-fat.service.example"

    override val uat: String
        get() = "https://bs-fat.service.example"
}
