/*
 * Gives the account SDK the layout for the WeChat QR dialog plus the ids of its QR image and close
 * button, both inside that layout.
 */
package com.jaltetro.nativeapp.feature.login.account

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider

import com.jaltetro.nativeapp.R

/**
 * 算数微信扫码弹窗布局数据样式配置
 */
class CalculateWechatScanQrProviderImpl : WechatScanQrProvider {
    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_account_wechat_qr_code
    }

    override fun getQrImageId(): Int {
        return R.id.iv_qr
    }

    override fun getCloseButtonId(): Int {
        return R.id.iv_close
    }
}
