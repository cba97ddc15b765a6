/*
 * Adapts AccountLogger to the ILog interface. Each debug, error and info call is passed on
 * unchanged with its scenario and message, so ILog users write to the account log.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.utils.ILog

class AccountManagerInitLogger internal constructor() : ILog {
    override fun d(scenario: String, message: String) {
        AccountLogger.d(scenario, message)
    }

    override fun e(scenario: String, message: String) {
        AccountLogger.e(scenario, message)
    }

    override fun i(scenario: String, message: String) {
        AccountLogger.i(scenario, message)
    }
}
