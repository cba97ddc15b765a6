/*
 * Describes the WeChat scan-code view: a layout, a close button and the QR image view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface WechatScanQrProvider extends UIProvider {
    int getCloseButtonId();
    int getQrImageId();
}
