package com.jaltetro.lib.sensors.ocpd

import java.io.Serializable

/**
 * Serializable. actionTime defaults to the moment the instance is built, so a report created early
 * keeps that earlier time.
 */
data class OcpdReportInfo(
    /**
     * 广告平台生成的追踪 id。
     */
    val trackId: String,

    /**
     * 设备 id 类型，默认 OAID。
     */
    val deviceIdType: String = "OAID",

    /**
     * 设备 id。
     * 与 deviceIdType 参数配置保持一致。
     */
    val deviceId: String,

    /**
     * 上报时间，时间戳，单位毫秒，默认当前时间。
     */
    val actionTime: Long = System.currentTimeMillis(),

    /**
     * 可选 用户唯一标识
     */
    val userId: String? = null,

    /**
     * 可选 落地页触发点击的时间。
     */
    val clickTime: String? = null,

    /**
     * 可选 开始下载时间。
     */
    val downloadTime: String? = null,

    /**
     * 可选 APP 安装并启动时间。
     */
    val installTime: String? = null
) : Serializable
