package cn.ralneza.jaltetro.android.common.upgrade.worker

/**
 * Signals that the app is not older than the offered version; reported as up to date.
 */
class NotUploadLogException(message:String):RuntimeException(message)
