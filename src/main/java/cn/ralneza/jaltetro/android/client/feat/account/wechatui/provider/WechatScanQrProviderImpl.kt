package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider

import res.ResId
import res.ResLayout

/**
 * Same close and QR ids as the mini-program scan page; only the layout differs.
 */
class WechatScanQrProviderImpl : WechatScanQrProvider {

    override fun getCloseButtonId(): Int {
        return ResId.closeButton
    }

    override fun getLayoutId(): Int {
        return ResLayout.wechatScanQr
    }

    override fun getQrImageId(): Int {
        return ResId.qrImage
    }
}
