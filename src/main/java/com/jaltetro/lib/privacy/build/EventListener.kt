/*
 * Agree and disagree must be handled; show and dismiss default to doing nothing.
 */
package com.jaltetro.lib.privacy.build

/**
 * 隐私协议弹窗的界面事件
 */
interface EventListener {
    fun onAgreeClick()
    fun onDisagreeClick()
    fun onProviderAgreementShow() {}
    fun onProviderAgreementDismiss() {}
}
