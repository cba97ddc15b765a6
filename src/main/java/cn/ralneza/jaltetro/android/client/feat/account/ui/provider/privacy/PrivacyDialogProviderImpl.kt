/*
 * Binds the privacy dialog to the bundled dialog layout and the ids of its content text and two
 * buttons. Each getter returns a fixed R constant.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy.PrivacyDialogProvider

class PrivacyDialogProviderImpl : PrivacyDialogProvider {
    override fun getLayoutId(): Int = R.layout.account_dialog_privacy

    override fun getContentTextViewId(): Int = R.id.account_content_text_view

    override fun getLeftButtonTd(): Int = R.id.account_left_button_td

    override fun getRightButtonTd(): Int = R.id.account_right_button_td
}
