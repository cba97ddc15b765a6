/*
 * Binds the phone check page to the bundled layout. Every getter returns a fixed R id.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.PhoneCheckProvider

class PhoneCheckProviderImpl : PhoneCheckProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_phone_check

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getPromptCopyTextViewId(): Int = R.id.account_prompt_copy_text_view

    override fun getVerifyCodeEditTextId(): Int = R.id.account_verify_code_edit_text

    override fun getVerifyCodeButtonId(): Int = R.id.account_verify_code_button

    /**
     * UnbindPhoneProviderImpl returns this same R id for its code-not-received view.
     */
    override fun getReceiveCodeFailedViewId(): Int = R.id.account_receive_code_failed_view
}
