/*
 * Runs the system ping command for detection rows and turns each run's packet-loss percentage into
 * a result message. ping blocks until the process exits, then appends the non-empty output lines
 * to a shared buffer. It parses only the part added by the current call. detectionPing calls it
 * with four packets for each ping-type row. The buffer grows across calls until clearStringBuffer
 * empties it.
 */
package com.jaltetro.biz.common.detection

import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern

object NetworkPing {

    @JvmStatic
    val stringBuffer = StringBuffer()

    /**
     * ping的结果：
     * 4 packets transmitted, 4 received, 0% packet loss, time 2003ms
     * 这里匹配 0% packet loss
     */
    private fun getLoss(result: String): String? {
        // Returns the first percentage found. For example, "4 packets transmitted, 4 received, 0%
        // packet loss" gives "0%"; if no percentage is present, the result is null.
        val pattern = "[0-9]+.[0-9]+%|[0-9]+%"
        val r = Pattern.compile(pattern)
        val m = r.matcher(result)
        if (m.find()) {
            return m.group(0)
        }
        return null
    }

    @JvmStatic
    fun ping(pingCount: Int, hostName: String?): String? {
        val pingCMD = "ping -c $pingCount $hostName"
        println(pingCMD)
        var process: Process? = null
        try {
            val p = Runtime.getRuntime().exec(pingCMD)
            process = p
            // Waits for the process to exit before reading its output. Any non-zero exit status
            // returns null without reading.
            val status = p.waitFor()

            if (status == 0) {
                val buf = BufferedReader(InputStreamReader(p.inputStream))
                // 本次 ping 输出在缓冲区中的起始位置
                val start = stringBuffer.length
                var line: String? = buf.readLine()

                while (line != null) {
                    if (line.isNotEmpty()) {
                        // Adds a blank line before each run's header line, which separates runs in
                        // the shared buffer.
                        if (line.startsWith("PING")) {
                            stringBuffer.append("\n")
                        }
                        stringBuffer.append(line).append("\n")
                    }
                    line = buf.readLine()
                }
                buf.close()

                val fullResult: String = stringBuffer.substring(start)

                //获取本次 ping 的丢包率
                return getLoss(fullResult)
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            process?.destroy()
        }
    }

    /**
     * 清空StringBuffer
     */
    fun clearStringBuffer() {
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.delete(0, stringBuffer.length)
        }
    }

    fun detectionPing(pingDetections: List<DetectionBean>) {
        pingDetections.forEach {
            if (it.type == DetectionBean.NET_TYPE_PING) {
                // Pings only the host part of the row's address. The call blocks until the ping
                // finishes, so rows are probed one after another.
                val percent =
                    ping(
                        4,
                        Uri.parse(it.ipAddress).host
                    )
                // A null result or "100%" loss marks failure and "0%" marks plain success. Any
                // other value, such as "25%", marks success with that loss rate appended.
                it.message =
                    if (percent == null || percent == "100%") {
                        "失败"
                    } else {
                        if (percent == "0%") "成功" else "成功 丢包率 $percent"
                    }
            }
        }
    }
}
