/*
 * Bundles PDF preview inputs: nullable path and text fields, two integer flags defaulting to 0,
 * and optional follow configuration.
 */
package com.jaltetro.nativeapp.feature.pdfpreview

data class PdfArgs(
    val pdfFilePath: String?,
    val pdfTitle: String?,
    val pdfDescribe: String?,
    val pdfGrade: String?,
    val isVip: Int = 0,// 是否是vip学习卡
    val needFollowGZH: Int = 0,// 是否需要关注公众号
    val GZHConfig: PdfGZHArgs?,// 公众号关注配置
)
