/*
 * Supplies the layout, close button and two login-option button IDs for the dialog that offers
 * other ways to log in. Each value is a fixed resource ID.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.WechatOtherLoginWayDialogProvider


class OtherLoginWayDialogProviderImpl : WechatOtherLoginWayDialogProvider {
    override fun getLayoutId(): Int = R.layout.account_other_login_way_dialog
    override fun getCloseBtn(): Int = R.id.closeButton

    override fun getOtherPhoneLoginButtonId(): Int {
        return R.id.otherPhoneLoginButton
    }

    override fun getWeChatScanCodeButtonId(): Int {
        return R.id.weChatScanCodeButton
    }
}
