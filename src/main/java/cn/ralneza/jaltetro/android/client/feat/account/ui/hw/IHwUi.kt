package cn.ralneza.jaltetro.android.client.feat.account.ui.hw

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration

/**
 * The Huawei login/bind UI, loaded by AccountManager by class name when the core needs Huawei.
 */
interface IHwUi {
    fun startHwLogin(activity: FragmentActivity, configuration: AccountConfiguration)

    fun startHwBind(activity: FragmentActivity, configuration: AccountConfiguration)
}
