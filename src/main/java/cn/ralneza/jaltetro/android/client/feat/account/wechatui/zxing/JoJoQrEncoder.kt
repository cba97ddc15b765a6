/*
 * Turns a string into a QR code bitmap of the given size (400 by 400 by default), and returns null
 * rather than throwing when the content is empty or encoding fails.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.zxing

import android.graphics.Bitmap
import android.text.TextUtils

import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

import com.google.zxing.BarcodeFormat

import barcode.BitmapEncoder

object JoJoQrEncoder {

    fun qrCode(
        content: String,
        width: Int = 400,
        height: Int = 400
    ): Bitmap? {
        try {
            if (TextUtils.isEmpty(content)) {
                Throwable("Content cannot be empty")
                return null
            }
            return BitmapEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, width, height)
        } catch (e: Throwable) {
            // Any encoding error is logged with the content and then swallowed, so callers only
            // ever see null.
            AccountLogger.e("二维码生成", "二维码地址 : $content 错误信息 ${e.message}")
        }
        return null
    }
}
