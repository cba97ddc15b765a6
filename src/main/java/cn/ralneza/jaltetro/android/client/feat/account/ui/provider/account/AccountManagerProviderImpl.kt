/*
 * Maps the account manager page to the module's bundled layout and view ids. Each getter returns a
 * fixed R constant, so repeated calls give the same values.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountManagerProvider

class AccountManagerProviderImpl : AccountManagerProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_account_manager

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getLinearLayoutId(): Int = R.id.account_linear_layout

    override fun getLogOffId(): Int = R.id.account_log_off
}
