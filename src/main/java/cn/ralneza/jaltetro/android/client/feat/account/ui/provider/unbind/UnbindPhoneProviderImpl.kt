/*
 * Binds the unbind-phone page to the bundled layout and its ids, each returned as a fixed R
 * constant.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindPhoneProvider

class UnbindPhoneProviderImpl : UnbindPhoneProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_unbind_phone

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getDescTextViewId(): Int = R.id.account_desc_text_view

    override fun getVerifyCodeEditTextId(): Int = R.id.account_verify_code_edit_text

    override fun getVerifyCodeButtonId(): Int = R.id.account_verify_code_button

    /**
     * PhoneCheckProviderImpl returns this same R id for its code-not-received view.
     */
    override fun getReceiveCodeFailedViewId(): Int = R.id.account_receive_code_failed_view

    override fun getUnbindButtonId(): Int = R.id.account_unbind_button
}
