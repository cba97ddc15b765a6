/*
 * Holds one process-wide upgrade callback: registering replaces any previous one, unregistering
 * clears it, and obtain returns null when none is registered.
 */
package com.jaltetro.biz.config_center.upgrade

object UpgradeCallbackHelper {

    private var upgradeCallback: IUpGradeFragmentCallback? = null

    /**
     * 注册升级回调
     */
    @JvmStatic
    fun registerUpgradeCallback(callback: IUpGradeFragmentCallback) {
        upgradeCallback = callback
    }

    /**
     * 反注册升级回调
     */
    @JvmStatic
    fun unregisterUpgradeCallback() {
        upgradeCallback = null
    }

    /**
     * 获取注册进来的回调
     */
    @JvmStatic
    fun obtainUpgradeCallback(): IUpGradeFragmentCallback? {
        return upgradeCallback
    }
}
