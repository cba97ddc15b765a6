package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider

import res.ResId
import res.ResLayout

/**
 * Same view ids as WechatScanQrProviderImpl; only the layout differs.
 */
class WechatMiniProgramScanQrProviderImpl : WechatScanQrProvider {

    override fun getCloseButtonId(): Int {
        return ResId.closeButton
    }

    override fun getLayoutId(): Int {
        return ResLayout.wechatMiniProgramScanQr
    }

    override fun getQrImageId(): Int {
        return ResId.qrImage
    }
}
