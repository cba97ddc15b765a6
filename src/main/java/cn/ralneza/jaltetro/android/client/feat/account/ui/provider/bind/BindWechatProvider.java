/*
 * Describes the bind-WeChat page: layout, close button, title, bind button, two text ids,
 * scan-code button, customer service view and a notice view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface BindWechatProvider extends UIProvider {
    int getNavCloseButtonId();
    int getTitleViewId();
    int getBindWechatBtnId();
    int getTvBindWeChatId();
    int getTvQrBindWeChatId();
    int getWeChatScanCodeButtonId();
    int getContactServiceViewId();
    int getNoticeViewId();
}
