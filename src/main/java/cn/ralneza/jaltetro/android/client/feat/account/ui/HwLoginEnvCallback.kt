/*
 * Handles the outcome of a login environment check by choosing between two login paths.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration

class HwLoginEnvCallback internal constructor(
    private val activity: FragmentActivity,
    private val accountManager: AccountManager,
    private val configuration: AccountConfiguration,
    private val listener: ((AccountResultCode) -> Unit)?
) : OperationCallBack<String>(activity) {
    /**
     * Any failure falls back to phone login and carries the caller's listener, so the listener
     * still gets a result code.
     */
    override fun onOperateFailed(error: OperationError) {
        accountManager.showPhoneLoginActivity(this.activity, this.configuration, this.listener)
    }

    override fun onOperateSucceed(data: String) {
        // A success starts the hwUI login instead. The listener is not passed on here, and a null
        // hwUI means no flow starts.
        accountManager.hwUI?.startHwLogin(this.activity, this.configuration)
    }
}
