package com.jaltetro.nativeapp.feature.pdfpreview

import java.io.Serializable

// 公众号配置信息
data class PdfGZHArgs(
    val GZHQRCode: String?,// 二维码图片URL
    val miniProgramID: String?,// 小程序ID
    val miniProgramPath: String,// 小程序跳转路径
) : Serializable
