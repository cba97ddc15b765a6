package com.jaltetro.bridge.net

import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.lib.net.switcher.AbstractEnvironmentSwitcher

object NetworkSwitcher: AbstractEnvironmentSwitcher() {

    const val ENVIRONMENT_NAME = "NetworkEnvironmentSwitcher"

    override fun getSwitcherName(): String {
        return ENVIRONMENT_NAME
    }

    /**
     * Each getter appends "/" to its RalnezaApiEnvImpl value, so every environment's base URL ends
     * in a slash.
     */
    override fun getDevUrl(): String {
        return RalnezaApiEnvImpl.dev + "/"
    }

    override fun getFatUrl(): String {
        return RalnezaApiEnvImpl.fat + "/"
    }

    override fun getUatUrl(): String {
        return RalnezaApiEnvImpl.uat + "/"
    }

    override fun getReleaseUrl(): String {
        return RalnezaApiEnvImpl.release + "/"
    }

}
