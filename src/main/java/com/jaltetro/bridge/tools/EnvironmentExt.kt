/*
 * Applies one environment code to three switchers in a fixed order: networking, then service
 * config, then market. Each switcher gets the same value.
 */
package com.jaltetro.bridge.tools

import com.jaltetro.biz.config_center.switcher.ServiceConfigEnvironmentSwitcher
import com.jaltetro.biz.market.net.MarketEnvironmentSwitcher
import com.jaltetro.bridge.net.NetworkSwitcher

object EnvironmentExt {

    fun switchEnvironment(environment: Int) {
        // The value is not checked here; each switcher receives it unchanged.
        NetworkSwitcher.switcherEnvironment(environment)
        ServiceConfigEnvironmentSwitcher.switcherEnvironment(environment)
        MarketEnvironmentSwitcher.switcherEnvironment(environment)
    }

}
