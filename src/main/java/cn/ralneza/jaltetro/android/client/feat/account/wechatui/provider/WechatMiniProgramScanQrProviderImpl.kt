/*
 * Gives the layout, close button and QR image IDs for the mini-program variant of the scan-QR
 * screen, as fixed resource IDs.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider


class WechatMiniProgramScanQrProviderImpl : WechatScanQrProvider {

    override fun getCloseButtonId(): Int {
        return R.id.closeButton
    }

    override fun getLayoutId(): Int {
        return R.layout.account_wechat_mini_program_scan_qr
    }

    override fun getQrImageId(): Int {
        return R.id.qrImage
    }
}
