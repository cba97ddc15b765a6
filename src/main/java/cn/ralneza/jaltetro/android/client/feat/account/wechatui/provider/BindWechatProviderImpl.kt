/*
 * Supplies the layout and view IDs of the bundled WeChat bind screen for code that works through
 * BindWechatProvider. Every method returns a fixed resource ID, so a replacement layout must keep
 * views with these same IDs.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindWechatProvider


class BindWechatProviderImpl : BindWechatProvider {
    override fun getLayoutId(): Int {
        return R.layout.account_bind_wechat
    }

    override fun getTitleViewId(): Int = R.id.titleView

    override fun getBindWechatBtnId(): Int = R.id.bindWechatBtn

    override fun getTvBindWeChatId(): Int = R.id.tvBindWeChat

    override fun getTvQrBindWeChatId(): Int = R.id.tvQrBindWeChat

    override fun getWeChatScanCodeButtonId(): Int = R.id.bindWeChatScanCodeButton

    override fun getContactServiceViewId(): Int = R.id.contactServiceView

    override fun getNoticeViewId(): Int = R.id.noticeView

    override fun getNavCloseButtonId(): Int {
        return R.id.navCloseButton
    }
}
