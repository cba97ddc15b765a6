/*
 * Binds the phone login page to the bundled layout and ids. Every required getter returns a fixed
 * R constant, while the WeChat, scan-code and Hw button getters keep their null defaults.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.PhoneLoginProvider

class PhoneLoginProviderImpl : PhoneLoginProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_phone_login

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getLlyTitle(): Int = R.id.account_lly_title

    override fun getCustomerServiceButtonId(): Int = R.id.account_customer_service_button

    override fun getVisitorModeButtonId(): Int = R.id.account_visitor_mode_button

    override fun getNationalCodeTextViewId(): Int = R.id.account_national_code_text_view

    override fun getPhoneEditTextId(): Int = R.id.account_phone_edit_text

    override fun getVerifyCodeEditTextId(): Int = R.id.account_verify_code_edit_text

    override fun getVerifyCodeButtonId(): Int = R.id.account_verify_code_button

    override fun getPrivacyAgreementCheckBoxId(): Int = R.id.account_privacy_agreement_check_box

    override fun getPrivacyAgreementTextId(): Int = R.id.account_privacy_agreement_text

    /**
     * getOtherLogin returns a plain int, unlike the nullable button getters, so the bundled layout
     * must contain this view.
     */
    override fun getOtherLogin(): Int = R.id.account_other_login
}
