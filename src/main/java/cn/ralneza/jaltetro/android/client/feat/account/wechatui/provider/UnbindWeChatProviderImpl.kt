/*
 * Default layout and view IDs for WeChatUnbindActivity, used when the host config supplies no
 * unbind provider.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindWeChatProvider


/**
 * 这里提供布局信息
 */
class UnbindWeChatProviderImpl : UnbindWeChatProvider {

    override fun getLayoutId(): Int = R.layout.account_unbind_we_chat

    override fun getNavCloseButtonId(): Int = R.id.navCloseButton

    override fun getUnbindButtonId(): Int = R.id.unbindButton

    override fun getWeChatNameTextViewId(): Int = R.id.weChatNameTextView

}
