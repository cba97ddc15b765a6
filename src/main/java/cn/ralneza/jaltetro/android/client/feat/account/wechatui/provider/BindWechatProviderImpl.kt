package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindWechatProvider

import res.ResId
import res.ResLayout

/**
 * Layout and view ids for the bind-WeChat page; every id here must exist in the bindWechat layout.
 */
class BindWechatProviderImpl : BindWechatProvider {
    override fun getLayoutId(): Int {
        return ResLayout.bindWechat
    }

    override fun getTitleViewId(): Int = ResId.titleView

    override fun getBindWechatBtnId(): Int = ResId.bindWechatBtn

    override fun getTvBindWeChatId(): Int = ResId.tvBindWeChat

    override fun getTvQrBindWeChatId(): Int = ResId.tvQrBindWeChat

    override fun getWeChatScanCodeButtonId(): Int = ResId.bindWeChatScanCodeButton

    override fun getContactServiceViewId(): Int = ResId.contactServiceView

    override fun getNoticeViewId(): Int = ResId.noticeView

    override fun getNavCloseButtonId(): Int {
        return ResId.navCloseButton
    }
}
