/*
 * Supplies the WeChat UI module's own change-WeChat layout and ids. Unlike the account UI
 * providers, it uses that module's R class and its camelCase id names.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.ChangeWechatProvider
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R

class ChangeWechatProviderImpl : ChangeWechatProvider {
    override fun getLayoutId(): Int = R.layout.account_change_wechat

    override fun getNavCloseButtonId(): Int = R.id.navCloseButton

    override fun getWeChatAuthButtonId(): Int = R.id.weChatAuthButton

    override fun getWeChatScanCodeButtonId(): Int = R.id.weChatScanCodeButton
}
