/*
 * Describes the WeChat check page: layout, close button, bind button and scan-code button.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface CheckWeChatProvider extends UIProvider {
    int getNavCloseButtonId();
    int getBindWechatBtnId();
    int getWeChatScanCodeButtonId();
}
