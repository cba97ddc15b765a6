/*
 * Describes the landscape other-ways dialog for WeChat login, with close, scan-code and
 * other-phone buttons.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.wechat;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface WechatOtherLoginWayDialogProvider extends UIProvider {
    int getCloseBtn();
    int getWeChatScanCodeButtonId();
    int getOtherPhoneLoginButtonId();
}
