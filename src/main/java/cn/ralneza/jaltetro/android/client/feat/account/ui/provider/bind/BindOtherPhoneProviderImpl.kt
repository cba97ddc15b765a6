/*
 * Binds the bind-other-phone page to the bundled layout and its ids, each returned as a fixed R
 * constant.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindOtherPhoneProvider

class BindOtherPhoneProviderImpl : BindOtherPhoneProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_bind_other_phone

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getTitleId(): Int = R.id.account_title

    override fun getDescId(): Int = R.id.account_desc

    /**
     * The national code, phone, verify-code input and send-button id names are the same ones the
     * change-phone provider returns. Code that reads these views on one page therefore reads them
     * the same way on the other.
     */
    override fun getNationalCodeTextViewId(): Int = R.id.account_national_code_text_view

    override fun getPhoneEditTextId(): Int = R.id.account_phone_edit_text

    override fun getVerifyCodeEditTextId(): Int = R.id.account_verify_code_edit_text

    override fun getVerifyCodeButtonId(): Int = R.id.account_verify_code_button

    override fun getContactServiceViewId(): Int = R.id.account_contact_service_view
}
