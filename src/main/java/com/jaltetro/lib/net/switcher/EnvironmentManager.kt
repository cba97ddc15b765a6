/*
 * Keeps a name-keyed registry of environment switchers and a global environment number, and pushes
 * changes to them. A change for a name that is not yet registered is held back and applied when
 * that name registers. Otherwise a new switcher gets the current global value.
 */
package com.jaltetro.lib.net.switcher

import java.util.concurrent.ConcurrentHashMap

object EnvironmentManager {
    private val switcherMap = ConcurrentHashMap<String, EnvironmentSwitcher>()

    /**
     * 保存Switcher还未被注册时的设置结果
     */
    private val switcherNameMap = ConcurrentHashMap<String, Int>()

    @Volatile
    private var globalEnv = 0

    fun getGlobalEnvironment() = globalEnv

    /**
     * 注册切换模块
     */
    fun register(environmentSwitcher: EnvironmentSwitcher) {
        val name = environmentSwitcher.getSwitcherName()
        require(!name.isNullOrEmpty()) { "网络环境选择模块Name参数不能为空" }
        switcherMap[name] = environmentSwitcher
        // The held value is removed, so it is applied only once. For example,
        // switcherEnvironment("pay", 2) before any "pay" switcher exists gives 2 to the first
        // "pay" registration. A later re-registration of that name gets the global value.
        val lastSwitchEnv = switcherNameMap.remove(name)
        lastSwitchEnv?.let {
            environmentSwitcher.switcherEnvironment(lastSwitchEnv)
        } ?: run {
            environmentSwitcher.switcherEnvironment(globalEnv)
        }
    }

    /**
     * 在特定的channel上切换环境
     */
    fun switcherEnvironment(name: String?, environment: Int) {
        name?.also { channel ->

            switcherMap[channel]?.apply {
                switcherEnvironment(environment)
            } ?: run {
                switcherNameMap[channel] = environment
            }
        }
    }

    /**
     * 切换全局环境
     */
    fun switcherGlobalEnvironment(g: Int) {
        // Only registered switchers change. Values held for unregistered names are kept and still
        // take precedence over this one when those names register.
        globalEnv = g
        switcherMap.entries.forEach {
            it.value.switcherEnvironment(g)
        }
    }

    /**
     * 删除特定channel的切换模块
     */
    fun unregister(name: String?): Boolean {
        // Returns true only if a switcher was registered under the given non-null name.
        return name?.let { channel ->
            switcherMap.remove(channel)?.let {
                return true
            } ?: run {
                return false
            }
        } ?: run {
            return false
        }
    }
}
