package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.WechatOtherLoginWayDialogProvider

import res.ResId
import res.ResLayout

/**
 * Ids for the other-login-way dialog; the phone login and scan buttons share ids with the login
 * pages.
 */
class OtherLoginWayDialogProviderImpl : WechatOtherLoginWayDialogProvider {
    override fun getLayoutId(): Int = ResLayout.otherLoginWayDialog
    override fun getCloseBtn(): Int = ResId.closeButton

    override fun getOtherPhoneLoginButtonId(): Int {
        return ResId.otherPhoneLoginButton
    }

    override fun getWeChatScanCodeButtonId(): Int {
        return ResId.weChatScanCodeButton
    }
}
