/*
 * Supplies the layout and view IDs of the bundled WeChat login screen. Its close button uses
 * weChatLoginNavCloseButton and its Hw button uses weChatHwLoginButton, unlike the shared IDs used
 * by the other providers. The nullable return types allow other implementations to leave a view
 * out, but this one returns an ID every time.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.WeChatLoginProvider


/**
 * 这里提供布局信息
 */
class WeChatLoginProviderImpl : WeChatLoginProvider {
    override fun getNavCloseButtonId(): Int {
        return R.id.weChatLoginNavCloseButton
    }

    override fun getLayoutId(): Int {
        return R.layout.account_we_chat_login
    }

    override fun getPrivacyAgreementCheckBoxId(): Int {
        return R.id.privacyAgreementCheckBox
    }

    override fun getPrivacyAgreementTextId(): Int {
        return R.id.privacyAgreementText
    }

    override fun otherPhoneLoginButtonId(): Int? {
        return R.id.otherPhoneLoginButton
    }

    override fun getNavJumpLoginButtonId(): Int? {
        return R.id.navJumpLoginButton
    }

    override fun getWeChatLoginButtonId(): Int? = R.id.weChatLoginButton

    override fun getWeChatScanCodeButtonId(): Int? = R.id.weChatScanCodeButton

    override fun getHwLoginButtonId(): Int? {
        return R.id.weChatHwLoginButton
    }
}
