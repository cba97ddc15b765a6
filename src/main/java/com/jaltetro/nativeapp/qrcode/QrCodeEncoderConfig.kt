package com.jaltetro.nativeapp.qrcode

/**
 * The color literals overflow Int, so toInt() keeps the ARGB bits: 0xFF000000 becomes -16777216
 * and 0xFFFFFFFF becomes -1.
 */
data class QrCodeEncoderConfig(
    val content: String,
    /**
     * 尺寸：件于10cm的二维码至少应有300*300 的分辨率
     *
     * 距离四米或者超过四米的二维码至少应该有视距 0.1倍大小的分辨率
     *
     * 距离超过10米的二维码至少有视距0.07倍的大小估算
     */
    val dimension: Int,
    /**
     * 格式：
     * 1. 二维码（QRCode）：多用于URL、文本（中文信息）、电话号码、Email、地理位置（名片）等；
     *
     * 2. 条形码（BarCode）：多用于数字信息；
     */
    val format: Int = 1,
    /**
     * 类型：TYPE_TEXT、TYPE_EMAIL、TYPE_PHONE、TYPE_SMS、TYPE_CONTACT、TYPE_LOCATION
     */
    val type: Int = 0,
    /**
     * 容错级别（Error Correction Level）
     *
     * L (Low) 7%的码字可以被恢复。
     *
     * M (Medium) 15%的码字可以被恢复。
     *
     * Q (Quartile) 25%的码字可以被恢复。
     *
     * H (High) 30%的码字可以被恢复。
     */
    val level: Int = 0,
    /**
     * common color:
     * 0xFF000000 black
     * 0xFFFFFFFF white
     * Color.RED
     * Color.BLUE
     * Color.GREEN
     *
     * fColor default value is black
     */
    val fColor: Int = 0xFF000000.toInt(),
    /**
     * common color:
     * 0xFF000000 black
     * 0xFFFFFFFF white
     * Color.RED
     * Color.BLUE
     * Color.GREEN
     *
     * bColor default value is white
     */
    val bColor: Int = 0xFFFFFFFF.toInt(),
    val padding: Int = 0,
    val useVCard: Boolean = true
) {
    companion object {
        /**
         * The format default of 1 is FORMAT_QR_CODE, and the type default of 0 is TYPE_TEXT.
         */
        const val FORMAT_QR_CODE = 1
        const val FORMAT_BAR_CODE = 2

        const val TYPE_TEXT = 0
        const val TYPE_EMAIL = 1
        const val TYPE_PHONE = 2
        const val TYPE_SMS = 3
        const val TYPE_CONTACT = 4
        const val TYPE_LOCATION = 5

        /**
         * The codes are not in L, M, Q, H order. L is 1 and M is 0, so the level default of 0
         * means LEVEL_M.
         */
        const val LEVEL_L = 1
        const val LEVEL_M = 0
        const val LEVEL_Q = 3
        const val LEVEL_H = 2
    }
}
