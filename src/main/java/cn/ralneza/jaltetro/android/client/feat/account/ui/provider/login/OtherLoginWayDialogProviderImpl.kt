/*
 * Binds the other-login-ways dialog to the bundled landscape layout, and every getter returns a
 * fixed R id. By default, MiniProgramLoginProvider hands out a fresh instance of this class.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.OtherLoginWayDialogProvider

class OtherLoginWayDialogProviderImpl : OtherLoginWayDialogProvider {
    override fun getLayoutId(): Int = R.layout.account_dialog_other_login_way_land

    override fun getCloseBtn(): Int = R.id.account_close_btn

    override fun getWeChatLoginButtonId(): Int = R.id.account_we_chat_login_button

    override fun getWeChatScanCodeButtonId(): Int = R.id.account_we_chat_scan_code_button

    override fun getHwLoginButtonId(): Int = R.id.account_hw_login_button

    override fun getOtherPhoneLoginButtonId(): Int = R.id.account_other_phone_login_button
}
