/*
 * Picks one of four subclass URLs by environment number, then applies EnvHost.host. The volatile
 * field lets a switch on one thread show in getUrl on others.
 */
package com.jaltetro.lib.net.switcher

import com.jaltetro.lib.environment.EnvHost

/**
 * 按环境返回请求地址：0 正式，1 测试(fat)，2 开发(dev)，3 预发(uat)
 */
abstract class AbstractEnvironmentSwitcher : EnvironmentSwitcher {

    @Volatile
    private var mEnvironment = 0

    override fun getUrl(): String {
        // Any number outside 1 to 3, such as 7, falls back to release.
        val url = when (mEnvironment) {
            1 -> getFatUrl()
            2 -> getDevUrl()
            3 -> getUatUrl()
            else -> getReleaseUrl()
        }
        return EnvHost.host(url)
    }

    override fun switcherEnvironment(ev: Int) {
        mEnvironment = ev
    }
}
