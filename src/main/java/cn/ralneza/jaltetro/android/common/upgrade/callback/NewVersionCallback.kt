package cn.ralneza.jaltetro.android.common.upgrade.callback

import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo

/**
 * Only onNewVersionAvailable must be implemented. The other callbacks do nothing unless
 * overridden.
 */
interface NewVersionCallback {
    /**
     * Has new version
     */
    fun onNewVersionAvailable(info: NewVersionInfo)

    /**
     * It's already up-to-date
     */
    fun weAreAlreadyUpToDate() {

    }

    /**
     * Others upgrade tasks are running
     */
    fun otherVersionAppInUpgrade() {

    }

    /**
     * The version check failed
     */
    fun error() {

    }

    fun onStateChange(isUpdating: Boolean) {

    }
}
