/*
 * Lets the dialog take its theme, its layout and every needed view id from one object, so another
 * layout carrying those ids can replace the default.
 */
package com.jaltetro.lib.privacy.build

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * 弹窗的样式、布局，以及布局内标题、说明、协议列表、同意与不同意按钮的 id
 */
interface AgreementUiConfig {
    @StyleRes
    fun getStyle(): Int

    @LayoutRes
    fun getLayoutId(): Int

    @IdRes
    fun getAgreementTitleId(): Int

    @IdRes
    fun getAgreementDescId(): Int

    @IdRes
    fun getAgreementListId(): Int

    @IdRes
    fun getAgreeButtonId(): Int

    @IdRes
    fun getDisagreeButtonId(): Int
}
