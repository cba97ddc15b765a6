package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.CheckWeChatProvider

import res.ResId
import res.ResLayout

/**
 * Ids for the check-WeChat page; the bind and scan buttons reuse the bind page's ids.
 */
class CheckWechatProviderImpl : CheckWeChatProvider {
    override fun getLayoutId(): Int = ResLayout.checkWechat

    override fun getBindWechatBtnId(): Int = ResId.bindWechatBtn

    override fun getWeChatScanCodeButtonId(): Int = ResId.bindWeChatScanCodeButton

    override fun getNavCloseButtonId(): Int {
        return ResId.navCloseButton
    }
}
