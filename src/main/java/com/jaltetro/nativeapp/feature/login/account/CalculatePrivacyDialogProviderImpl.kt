/*
 * Tells the account SDK which layout to inflate for the privacy dialog, and which view ids in that
 * layout hold the description text and the left and right buttons.
 */
package com.jaltetro.nativeapp.feature.login.account

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy.PrivacyDialogProvider

import com.jaltetro.nativeapp.R

/**
 * 算数隐私弹窗布局数据样式配置
 */
class CalculatePrivacyDialogProviderImpl : PrivacyDialogProvider {
    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_account_privacy
    }

    override fun getContentTextViewId(): Int {
        return R.id.tv_desc
    }

    override fun getLeftButtonTd(): Int {
        return R.id.btn_left
    }

    override fun getRightButtonTd(): Int {
        return R.id.btn_right
    }

}
