/*
 * Adds two hooks to the lifecycle-bound operation callback: received QR code bytes, and the code
 * being scanned.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import androidx.lifecycle.LifecycleOwner

/**
 * 类描述：微信扫码回调
 */

abstract class WeChatQrCodeCallBack<R>(owner: LifecycleOwner): OperationCallBack<R>(owner)  {

    abstract fun onReceivedQrCode(qrCode: ByteArray)

    abstract fun onQrCodeScanned()

}
