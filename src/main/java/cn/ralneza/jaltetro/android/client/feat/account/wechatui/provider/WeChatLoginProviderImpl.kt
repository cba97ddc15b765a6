package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.WeChatLoginProvider

import res.ResId
import res.ResLayout

/**
 * 这里提供布局信息
 */
class WeChatLoginProviderImpl : WeChatLoginProvider {
    /**
     * This page uses its own close button id, not the shared navCloseButton used by the other
     * pages.
     */
    override fun getNavCloseButtonId(): Int {
        return ResId.weChatLoginNavCloseButton
    }

    override fun getLayoutId(): Int {
        return ResLayout.weChatLogin
    }

    override fun getPrivacyAgreementCheckBoxId(): Int {
        return ResId.privacyAgreementCheckBox
    }

    override fun getPrivacyAgreementTextId(): Int {
        return ResId.privacyAgreementText
    }

    override fun otherPhoneLoginButtonId(): Int? {
        return ResId.otherPhoneLoginButton
    }

    override fun getNavJumpLoginButtonId(): Int? {
        return ResId.navJumpLoginButton
    }

    override fun getWeChatLoginButtonId(): Int? = ResId.weChatLoginButton

    override fun getWeChatScanCodeButtonId(): Int? = ResId.weChatScanCodeButton

    /**
     * The Hw button id differs from the one on the mini-program login page.
     */
    override fun getHwLoginButtonId(): Int? {
        return ResId.weChatHwLoginButton
    }
}
