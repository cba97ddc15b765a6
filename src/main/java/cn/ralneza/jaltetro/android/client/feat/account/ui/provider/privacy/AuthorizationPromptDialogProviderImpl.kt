/*
 * Pairs the account_dialog_authorization layout with the view ids of its title, description title,
 * description text and left and right buttons. Every member returns a fixed resource constant.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy

import cn.ralneza.jaltetro.android.client.feat.account.ui.R

class AuthorizationPromptDialogProviderImpl:IAuthorizationPromptDialogProvider {
    override fun getLayoutId(): Int = R.layout.account_dialog_authorization

    override val titleId: Int
        get() = R.id.tv_title

    override val desTitleId: Int
        get() = R.id.tv_desc_title

    override val desContentId: Int
        get() = R.id.tv_desc

    override val leftButtonId: Int
        get() = R.id.btn_left

    override val rightButtonId: Int
        get() = R.id.btn_right
}
