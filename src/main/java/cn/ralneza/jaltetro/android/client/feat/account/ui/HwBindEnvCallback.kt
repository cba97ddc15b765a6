/*
 * Handles the outcome of a bind environment check. A failure is only logged, while a success hands
 * the activity and configuration to the manager's hwUI to start the bind flow.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration

class HwBindEnvCallback internal constructor(
    private val activity: FragmentActivity,
    private val accountManager: AccountManager,
    private val configuration: AccountConfiguration
) : OperationCallBack<String>(activity) {
    override fun onOperateFailed(error: OperationError) {
        AccountLogger.e("华为绑定", "华为绑定失败：$error")
    }

    override fun onOperateSucceed(data: String) {
        // If hwUI is null, the success case does nothing, and no error is logged.
        accountManager.hwUI?.startHwBind(this.activity, this.configuration)
    }
}
