package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AuthDialogInfo
import cn.ralneza.jaltetro.android.client.feat.account.ui.BtnActionHandlerRegister

/**
 * 参数
 */
data class AuthorizationPromptDialogConfig(
    val dialogInfo: AuthDialogInfo,
    val loading: ((showLoading: Boolean) -> Unit)? = null,
    val clickHandler: BtnActionHandlerRegister? = null
)
