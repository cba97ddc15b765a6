/*
 * Contract for a module whose request host depends on an environment number. It gives one host per
 * environment, the current host and a registry name, and accepts switches.
 */
package com.jaltetro.lib.net.switcher

interface EnvironmentSwitcher {

    /**
     * 请求的host url
     */
    fun getUrl(): String

    /**
     * 开发环境请求的host
     */
    fun getDevUrl(): String

    /**
     * 测试环境请求的host
     */
    fun getFatUrl(): String

    /**
     * 预发环境请求的host
     */
    fun getUatUrl(): String

    /**
     * 正式环境请求的host
     */
    fun getReleaseUrl(): String

    /**
     * 切换环境
     */
    fun switcherEnvironment(ev: Int)

    /**
     * 获取模块名
     */
    fun getSwitcherName(): String
}
