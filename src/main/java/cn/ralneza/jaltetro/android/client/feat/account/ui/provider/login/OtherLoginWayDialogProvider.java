/*
 * Describes the dialog listing other login ways: a layout, a close button, and the WeChat,
 * scan-code, Hw and other-phone login buttons.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface OtherLoginWayDialogProvider extends UIProvider {
    int getCloseBtn();
    int getWeChatLoginButtonId();
    int getWeChatScanCodeButtonId();
    int getHwLoginButtonId();
    int getOtherPhoneLoginButtonId();
}
