/*
 * Gives the layout and view IDs of the bundled WeChat check screen through CheckWeChatProvider;
 * each value is a fixed resource ID.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.CheckWeChatProvider


class CheckWechatProviderImpl : CheckWeChatProvider {
    override fun getLayoutId(): Int = R.layout.account_check_wechat

    override fun getBindWechatBtnId(): Int = R.id.bindWechatBtn

    override fun getWeChatScanCodeButtonId(): Int = R.id.bindWeChatScanCodeButton

    override fun getNavCloseButtonId(): Int {
        return R.id.navCloseButton
    }
}
