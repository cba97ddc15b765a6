package cn.ralneza.jaltetro.android.common.upgrade.worker

/**
 * Signals that no upgrade is needed; the new path then reports nothing.
 */
class NotNeedUpgradeException(message:String):RuntimeException(message)
