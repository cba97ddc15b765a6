package cn.ralneza.jaltetro.android.client.feat.account.ui.onekey

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration

/**
 * The one-key login/bind UI, loaded by AccountManager by class name.
 */
interface IOneKeyUi {
    fun load()

    fun unLoad()

    /** The page-transition action the one-key pages use, or null for none. */
    fun interceptJumpAction(): String?

    fun showOneKeyBindUi(
        activity: FragmentActivity,
        configuration: AccountConfiguration,
        bizToken: String?,
        lunchCallBack: (Boolean) -> Unit
    )

    fun showOneKeyLoginUi(
        context: FragmentActivity,
        configuration: AccountConfiguration,
        lunchCallBack: (Boolean) -> Unit
    )
}
