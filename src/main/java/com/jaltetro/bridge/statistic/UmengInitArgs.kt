/*
 * Holds four nullable startup values: app key, channel, device type code and push secret.
 */
package com.jaltetro.bridge.statistic

data class UmengInitArgs(val appKey: String?, val channel: String?, val deviceType: Int?, val pushSecret: String?)
