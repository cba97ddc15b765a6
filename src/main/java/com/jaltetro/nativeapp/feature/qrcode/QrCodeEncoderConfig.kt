/*
 * Holds the options for one QR encode: the text, the square bitmap size, the error-correction
 * level code, the foreground and background colours and the per-module padding, plus format and
 * type codes defined as constants in the companion.
 */
package com.jaltetro.nativeapp.feature.qrcode

import android.graphics.Color

data class QrCodeEncoderConfig(val content: String,
                               val dimension: Int,
                               val format: Int = FORMAT_QR_CODE,
                               val type: Int = TYPE_TEXT,
                               val level: Int = LEVEL_M,
                               val fColor: Int = Color.BLACK,
                               val bColor: Int = Color.WHITE,
                               val padding: Int = 0,
                               val useVCard: Boolean = true) {
    companion object {
        /**
         * Format codes are single bits: QR is 1 and bar code is 2.
         */
        const val FORMAT_QR_CODE = 1
        const val FORMAT_BAR_CODE = 1 shl 1

        /**
         * Type codes run from 0 to 5: text, email, phone, SMS, contact and location.
         */
        const val TYPE_TEXT = 0
        const val TYPE_EMAIL = 1
        const val TYPE_PHONE = 1 shl 1
        const val TYPE_SMS = 1 shl 1 or 1
        const val TYPE_CONTACT = 1 shl 2
        const val TYPE_LOCATION = 1 shl 2 or 1


        /**
         * These level codes are only looked up by QrCodeEncoder.getLevel. Their numeric order does
         * not follow error-correction strength: M is 0, L is 1, H is 2 and Q is 3.
         */
        const val LEVEL_M = 0
        const val LEVEL_L = 1
        const val LEVEL_H = 1 shl 1
        const val LEVEL_Q = 1 shl 1 or 1
    }
}
