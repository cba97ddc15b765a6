/*
 * Binds the account switch page to the module's bundled layout and ids, and hands out one shared
 * row provider for the list.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountSwitchProvider

class AccountSwitchProviderImpl : AccountSwitchProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_account_switch

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getManagerButtonId(): Int = R.id.account_manager_button

    override fun getAddOtherAccountId(): Int = R.id.account_add_other_account

    override fun getTipsTextId(): Int = R.id.account_tips_text

    override fun getListRecyclerViewId(): Int = R.id.account_list_recycler_view

    /**
     * Returns the same ItemProvider object on every call. It is a Kotlin object with no fields, so
     * sharing it across lists carries no state.
     */
    override fun itemProvider(): AccountSwitchProvider.IAccountSwitchItemProvider = ItemProvider

    /**
     * Single stateless instance giving the bundled row layout and the ids of the row's icon, title
     * and subtitle texts, switch, remove and current-login buttons, and line view.
     */
    private object ItemProvider : AccountSwitchProvider.IAccountSwitchItemProvider {
        override fun getLayoutId(): Int = R.layout.account_item_account_switch
        override fun userIconId(): Int = R.id.account_user_icon
        override fun titleTextId(): Int = R.id.account_title_text
        override fun subTitleTextId(): Int = R.id.account_sub_title_text
        override fun switchButtonId(): Int = R.id.account_switch_button
        override fun removeButtonId(): Int = R.id.account_remove_button
        override fun currentLoginButtonId(): Int = R.id.account_current_login_button
        override fun lineId(): Int = R.id.account_line
    }
}
