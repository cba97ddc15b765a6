/*
 * Holds replaceable global dialog hooks: the authorization prompt provider and an optional
 * loading-dialog callback that takes a Boolean.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy.AuthorizationPromptDialogProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy.IAuthorizationPromptDialogProvider

object DialogConfig {
    // 账号授权提示框
    var accountAuthorPromptDialogProvider: IAuthorizationPromptDialogProvider =
        AuthorizationPromptDialogProviderImpl()

    var loadingDialog:((Boolean)->Unit)? = null
}
