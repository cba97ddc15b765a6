/*
 * Holds one log record as a flat data class, combining the log itself with app and device details;
 * clientType defaults to "App" when it is not passed.
 */
package cn.ralneza.android.core.base.newlogger.entity

data class LogBean(
        var id: String,
        var appId: String,
        var level: String,
        var time: Long,
        var clientVersion: String,
        var clientVersionCode: String,
        var deviceId: String,
        var deviceModel: String,
        var deviceOS: String,
        var deviceOSVersion: String,
        var type: String,
        var content: String,
        var tag: String,
        var clientType: String = "App"
)
