package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

object CustomerServiceUtil {
    /**
     * Hands the "contact customer service" tap to the app's listener from the account config.
     */
    fun onCustomerServiceClicked() {
        val listener = AccountCoreManager.me.customerServiceListener
        if (listener == null) {
            AccountLogger.i(":客服", "no customer service listener")
            return
        }
        listener.onPressedContactCustomerService()
    }
}
