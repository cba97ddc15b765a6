package cn.ralneza.jaltetro.android.client.feat.account.ui.hw

import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

object HwLoginHelper {
    /**
     * Tells the callback whether the Huawei login button shows: VISIBLE only when the core needs
     * Huawei and the Huawei environment check succeeds, GONE otherwise.
     */
    fun hwLoginEnable(activity: FragmentActivity, callback: (Int) -> Unit) {
        if (!AccountCoreManager.me.coreConfig.needHw) {
            callback(View.GONE)
            return
        }
        AccountCoreManager.me.checkHwEnv(activity, object : OperationCallBack<String>(activity) {
            override fun onOperateFailed(error: OperationError) = callback(View.GONE)

            override fun onOperateSucceed(data: String) = callback(View.VISIBLE)
        })
    }
}
