/*
 * Turns text into a QR code bitmap and reads the text back out of a bitmap, using ZXing. For
 * encoding, the public encodeAsBitmap builds a default QrCodeEncoderConfig, encodeAsMatrix turns
 * its content into a module grid, and the private encodeAsBitmap paints each dark module as a
 * square on a new canvas. Both directions return null rather than throwing when content is empty
 * or ZXing fails.
 */
package com.jaltetro.nativeapp.feature.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder
import com.google.zxing.qrcode.encoder.QRCode
import java.util.EnumMap
import timber.log.Timber

object QrCodeEncoder {

    /**
     * Returns null when encodeAsMatrix returns null; otherwise the bitmap is dimension×dimension,
     * filled with bColor and then dark modules in fColor.
     */
    private fun encodeAsBitmap(config: QrCodeEncoderConfig): Bitmap? {
        var result: Bitmap? = null
        val matrix = encodeAsMatrix(config)
        if (matrix != null) {
            val dimension = config.dimension
            val padding = config.padding
            val paint = Paint()
            paint.isAntiAlias = true
            paint.color = config.fColor
            result = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888)
            result.eraseColor(config.bColor)
            val canvas = Canvas(result)
            val matrixWidth = matrix.width
            val matrixHeight = matrix.height
            // Clamping to at least the matrix size keeps the integer scale at one or more, e.g. a
            // 25-module matrix at dimension 20 gets scale 1 and overflows the canvas.
            val dataWidth = matrixWidth.coerceAtLeast(dimension)
            val dataHeight = matrixHeight.coerceAtLeast(dimension)
            val scaleX = dataWidth / matrixWidth
            val scaleY = dataHeight / matrixHeight
            val scale = scaleX.coerceAtMost(scaleY)
            // Padding is taken off every module's side length, not once around the whole code.
            val scaledSize = scale - 2 * padding
            // Centres the grid: for a 25-module matrix at dimension 310 with padding 0, scale is
            // 310/25 = 12, so the grid is 300 px and both offsets are (310-300)/2 = 5.
            val yOffset = (dataHeight - matrixHeight * scaledSize) / 2 + padding
            val xOffset = (dataWidth - matrixWidth * scaledSize) / 2 + padding
            for (y in 0 until matrixHeight) {
                for (x in 0 until matrixWidth) {
                    val vertical = y * scaledSize + yOffset
                    val horizontal = x * scaledSize + xOffset
                    val color = matrix.get(x, y).toInt()
                    // Only cells holding 1 are drawn; every other cell keeps the background
                    // colour.
                    if (color == 1) {
                        canvas.drawRect(horizontal.toFloat(),
                                vertical.toFloat(),
                                (horizontal + scaledSize).toFloat(),
                                (vertical + scaledSize).toFloat(),
                                paint)
                    }
                }
            }
        }
        return result
    }

    private fun encodeAsMatrix(config: QrCodeEncoderConfig): ByteMatrix? {
        // TextUtils.isEmpty treats null and "" alike, so either gives null with no encoder call.
        if (TextUtils.isEmpty(config.content)) return null
        // The hints are passed to the encoder so the content is encoded as UTF-8
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        var result: ByteMatrix? = null
        try {
            val level = getLevel(config.level)
            val qrCode: QRCode = Encoder.encode(config.content, level, hints)
            result = qrCode.matrix
        } catch (e: Exception) {
            Timber.e(e)
        }
        return result
    }

    /**
     * Copies the pixels row by row, with a stride equal to the width, into a luminance source and
     * binarizes it; a missing or unreadable code throws, and that is logged and returned as null.
     */
    fun decodeAsBitmap(bitmap: Bitmap): String? {
        return try {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: Exception) {
            Timber.e("解析二维码失败1:$e")
            null
        }

    }

    /**
     * Maps the config's level codes to ZXing levels; unknown codes, e.g. 7, fall back to M.
     */
    fun getLevel(level: Int): ErrorCorrectionLevel {
        return when (level) {
            QrCodeEncoderConfig.LEVEL_Q -> ErrorCorrectionLevel.Q
            QrCodeEncoderConfig.LEVEL_H -> ErrorCorrectionLevel.H
            QrCodeEncoderConfig.LEVEL_M -> ErrorCorrectionLevel.M
            QrCodeEncoderConfig.LEVEL_L -> ErrorCorrectionLevel.L
            else -> ErrorCorrectionLevel.M
        }
    }

    /**
     * Uses the config defaults: black on white, level M, no padding.
     */
    fun encodeAsBitmap(content: String, dimension: Int): Bitmap? {
        val config = QrCodeEncoderConfig(content, dimension)
        return encodeAsBitmap(config)
    }


}
