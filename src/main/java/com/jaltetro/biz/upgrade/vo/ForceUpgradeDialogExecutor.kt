/*
 * Connects the shared upgrade event stream to a forced-upgrade dialog. start registers a private
 * listener with AppUpgradeHelper's delegate, and stop removes it. The listener switches the dialog
 * into the download-progress view on start and back out on cancel or install, and forwards each
 * progress value. On failure it reports through the delegate with a localized toast text, then
 * asks the interaction to exit the app after 2000 ms.
 */
package com.jaltetro.biz.upgrade.vo

import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.upgrade.AppUpgradeHelper
import com.jaltetro.biz.upgrade.interfaces.IForceUpgradeInteraction
import com.jaltetro.biz.upgrade.interfaces.IUpgradeEventListener
import com.jaltetro.lib.upgrade.R

internal class ForceUpgradeDialogExecutor(
        private val forceUpgradeInteraction: IForceUpgradeInteraction,
        private val upgradeInfoVo: UpgradeInfoVo?) {
    fun isForceUpgrade(): Boolean {
        // A null info object and a null forceUpdate flag both count as not forced.
        return upgradeInfoVo?.forceUpdate ?: false
    }

    fun start() {
        // Removing before adding means repeated start calls leave only one registration of this
        // listener.
        stop()
        AppUpgradeHelper.upgradeEventListenerDelegate.apply {
            removeListener(mIUpgradeEventListener)
            addListener(mIUpgradeEventListener)
        }
    }

    fun stop() {
        AppUpgradeHelper.upgradeEventListenerDelegate.removeListener(mIUpgradeEventListener)
    }

    /**
     * Although it is declared below start and stop, it is initialized during construction, so it
     * exists before either can be called.
     */
    private val mIUpgradeEventListener = object :IUpgradeEventListener {
        override fun onUpgradeCancel() {
            forceUpgradeInteraction.switchToForceUpgradeDownloadProgress(false)
        }

        override fun onUpgradeDownloadProgress(progress: Int) {
            forceUpgradeInteraction.onForceUpgradeDownloadProgress(progress)
        }

        override fun onUpgradeExecuteInstall() {
            forceUpgradeInteraction.switchToForceUpgradeDownloadProgress(false)
        }

        override fun onUpgradeFail(failCode: Int, message: String) {
            AppUpgradeHelper.upgradeEventListenerDelegate.onForceUpgradeFail(
                    failCode,
                    message,
                    Utils.getApp().getString(R.string.upgrade_force_fail_toast)
            )

            forceUpgradeInteraction.exitApp(2000L)
        }

        override fun onUpgradeStart() {
            forceUpgradeInteraction.switchToForceUpgradeDownloadProgress(true)
        }

    }

}
