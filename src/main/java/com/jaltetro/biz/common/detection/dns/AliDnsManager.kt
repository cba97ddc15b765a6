/*
 * Fetches local IP and LDNS data from a DNS detection HTTP endpoint and writes them into matching
 * detection entries. aliDnsInfo makes one blocking OkHttp call, parses the body with Gson into
 * AliDnsBean and returns its content, or null on an empty body or any exception. detectionDns
 * calls it once and copies its fields onto entries found by name.
 */
package com.jaltetro.biz.common.detection.dns

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.common.detection.DetectionBean
import com.jaltetro.lib.environment.EnvHost

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

object AliDnsManager {

    /**
     * A getter, so EnvHost is consulted on every access rather than once.
     */
    private val ALI_API get() = EnvHost.host("https://0b153a03-0c5e-4b61-9f04-2c5887ab459b.dns-detect.alicdn.com") + "/api/detect/DescribeDNSLookup"

    private val mHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor()).build()
    }

    fun aliDnsInfo(): AliDnsContentBean? {
        return try {
            val request = Request.Builder().url(ALI_API).build()
            val call = mHttpClient.newCall(request);
            // execute blocks the calling thread, so callers must run this off the main thread.
            val result = call.execute().body?.string()
            if (!TextUtils.isEmpty(result)) {
                val aliDnsBean = GsonUtils.fromJson(result, AliDnsBean::class.java)
                aliDnsBean?.content
            } else {
                null
            }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * 获取阿里dns
     */
    fun detectionDns(detections: MutableList<DetectionBean>) {
        val aliInfo = AliDnsManager.aliDnsInfo()
        // Only the first entry with each name is updated, and an absent entry is skipped; a null
        // or empty value becomes the failure text.
        detections.firstOrNull { it.name == "Local DNS" }
            ?.apply {
                this.message = if (TextUtils.isEmpty(aliInfo?.localIp)) {
                    "获取失败"
                } else aliInfo?.localIp
            }
        detections.firstOrNull { it.name == "IP 信息" }
            ?.apply {
                this.message = if (TextUtils.isEmpty(aliInfo?.ldns)) {
                    "获取失败"
                } else aliInfo?.ldns
            }
    }
}
