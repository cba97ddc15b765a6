/*
 * Gives the layout, close button and QR image IDs for the standard WeChat scan-QR screen; it
 * differs from the mini-program variant only in layout.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider


class WechatScanQrProviderImpl : WechatScanQrProvider {

    override fun getCloseButtonId(): Int {
        return R.id.closeButton
    }

    override fun getLayoutId(): Int {
        return R.layout.account_wechat_scan_qr
    }

    override fun getQrImageId(): Int {
        return R.id.qrImage
    }
}
