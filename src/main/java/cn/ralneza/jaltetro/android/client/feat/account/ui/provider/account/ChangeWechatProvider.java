/*
 * Describes the change-WeChat page: layout, close button, and the buttons for app authorization
 * and for scanning a code.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface ChangeWechatProvider extends UIProvider {
    int getNavCloseButtonId();
    int getWeChatAuthButtonId();
    int getWeChatScanCodeButtonId();
}
