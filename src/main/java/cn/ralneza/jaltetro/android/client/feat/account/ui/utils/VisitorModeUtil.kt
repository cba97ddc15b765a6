/*
 * Handles a visitor-mode click by logging it and ending the current account flow as a cancelled
 * login for the given credential type. The result is reported through the shared result notifier.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify

object VisitorModeUtil {

    fun onClicked(credentialType: CredentialType) {
        AccountLogger.i(":游客模式", "")
        // The flow is read from the account manager at call time, so the result reflects whichever
        // flow is current when the click happens.
        ResultNotify.getInstance().flowFinish(
            AccountResultCode(
                AccountManager.me.currentMyFlow,
                credentialType,
                OperateType.Login,
                Status.Cancel
            )
        )
    }
}
