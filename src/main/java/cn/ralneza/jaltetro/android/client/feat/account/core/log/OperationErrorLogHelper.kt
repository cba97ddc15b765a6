/*
 * Logs an OperationError's message as info when its level is Info.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.log

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError

/**
 * 类描述：日志助手
 */

internal fun OperationError.log(scene: String, msg: String) {
    // Every other level, Debug included, is logged as an error.
    when (level) {
        LogLevel.info() -> AccountLogger.i(scene, msg)
        else -> AccountLogger.e(scene, msg)
    }
}
