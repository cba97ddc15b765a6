/*
 * Supplies one base address per environment to the shared switcher logic, which picks among them
 * by the current environment number. The init block registers this object with EnvironmentManager,
 * and Kotlin runs it the first time the object is touched.
 */
package com.jaltetro.biz.config_center.switcher

import com.jaltetro.lib.net.switcher.AbstractEnvironmentSwitcher
import com.jaltetro.lib.net.switcher.EnvironmentManager

object ServiceConfigEnvironmentSwitcher : AbstractEnvironmentSwitcher() {

    private const val ENVIRONMENT_NAME = "ServiceConfigEnvironmentSwitcher"

    init {
        EnvironmentManager.register(this)
    }

    override fun getSwitcherName(): String {
        return ENVIRONMENT_NAME
    }

    override fun getDevUrl(): String {
        return "https://api.dev.vendor.example"
    }

    override fun getFatUrl(): String {
        return "https://api.fat.vendor.example"
    }

    override fun getUatUrl(): String {
        return "https://api.uat.vendor.example"
    }

    override fun getReleaseUrl(): String {
        return "https://api.vendor.example"
    }
}
