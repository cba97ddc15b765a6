/*
 * Points the change-phone page at the module's bundled layout and its view ids. Every getter
 * returns a fixed R constant.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.ChangePhoneProvider

class ChangePhoneProviderImpl : ChangePhoneProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_change_phone

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getNationalCodeTextViewId(): Int = R.id.account_national_code_text_view

    override fun getPhoneEditTextId(): Int = R.id.account_phone_edit_text

    /**
     * The verify-code input and send-button id names match those returned by the phone-check,
     * unbind-phone, bind-other-phone and phone login providers, so each of those layouts must
     * declare these same ids.
     */
    override fun getVerifyCodeEditTextId(): Int = R.id.account_verify_code_edit_text

    override fun getVerifyCodeButtonId(): Int = R.id.account_verify_code_button

    override fun getConfirmChangeButtonId(): Int = R.id.account_confirm_change_button
}
