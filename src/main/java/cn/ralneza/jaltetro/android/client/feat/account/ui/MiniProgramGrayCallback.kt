/*
 * Turns a gray-test query into a yes or no answer for the callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError

class MiniProgramGrayCallback internal constructor(
    mActivity: FragmentActivity,
    private val accountManager: AccountManager,
    private val callback: (Boolean) -> Unit
) : OperationCallBack<Int>(mActivity) {
    /**
     * Any failure is reported as not enabled.
     */
    override fun onOperateFailed(error: OperationError) {
        callback.invoke(false)
    }

    override fun onOperateSucceed(data: Int) {
        // The group value is reported under miniProgramGrayKey only when sensorCallback is set.
        // For example, 2 yields true, and 1 or 0 yields false.
        accountManager.sensorCallback?.abTestEvent(accountManager.miniProgramGrayKey, data)
        // Only group 2 counts as enabled
        callback.invoke(data == 2)
    }
}
