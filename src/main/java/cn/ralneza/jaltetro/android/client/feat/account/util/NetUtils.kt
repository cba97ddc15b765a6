/*
 * Finds the device's first IPv4 address by walking its network interfaces.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 网络工具
 */
object NetUtils {

    /**
     * 本机第一个非回环的 IPv4 地址，取不到时为空串
     */
    fun getIpAddress(): String {
        return try {
            // A null interface list becomes empty. Interfaces that are down or loopback are
            // skipped, and the first non-loopback IPv4 address wins, in enumeration order.
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
