package cn.ralneza.jaltetro.android.common.upgrade.callback

/** Hears that the upgrade dialog was closed without upgrading. */
interface UpgradeDialogCallback {
    fun onUpgradeCanceled()
}
