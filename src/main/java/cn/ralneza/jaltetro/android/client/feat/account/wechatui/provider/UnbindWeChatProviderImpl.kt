package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindWeChatProvider

import res.ResId
import res.ResLayout

/**
 * 这里提供布局信息
 */
class UnbindWeChatProviderImpl : UnbindWeChatProvider {

    /**
     * Default layout for WeChatUnbindActivity; it must hold all three views the activity looks up.
     */
    override fun getLayoutId(): Int = ResLayout.unbindWeChat

    override fun getNavCloseButtonId(): Int = ResId.navCloseButton

    override fun getUnbindButtonId(): Int = ResId.unbindButton

    override fun getWeChatNameTextViewId(): Int = ResId.weChatNameTextView

}
