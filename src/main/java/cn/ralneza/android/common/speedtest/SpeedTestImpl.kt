/*
 * Measures download speed by fetching a byte range of a URL and timing how long reading the body
 * takes. processRange probes the size with a HEAD request to choose the range, request builds the
 * call and records it in taskMap, and processResponse drains the body and packs size, time and
 * resolved IPs into a result. testAsync runs test on the IO dispatcher and reports on Main through
 * a callback held in callBackMap, and stopTask drops that callback and cancels the recorded call.
 * Each callback is removed after its first notification.
 */
package cn.ralneza.android.common.speedtest

import android.util.Log
import cn.ralneza.android.common.speedtest.bean.SpeedTestResult
import cn.ralneza.android.common.speedtest.bean.SpeedTestTask
import cn.ralneza.android.common.speedtest.callback.SpeedTestCallBack
import java.io.IOException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

object SpeedTestImpl : SpeedTest {

    private const val BUFFER: Int = 1024

    private val taskMap = ConcurrentHashMap<String, Call<ResponseBody>>()
    private val callBackMap: ConcurrentHashMap<String, SpeedTestCallBack> = ConcurrentHashMap()

    /**
     * Takes an exclusive end but the Range header is inclusive, hence end - 1: generateRange(0,
     * 1024) gives "bytes=0-1023".
     */
    private fun generateRange(start: Long, end: Long): String {
        return "bytes=$start-${end - 1}"
    }

    /**
     * Joins every resolved address with commas; a lookup failure, or an empty list making reduce
     * throw, yields "".
     */
    private fun getIp(serviceUrl: String): String {
        try {

            return Dns.SYSTEM.lookup(URL(serviceUrl).host)
                .map {
                    it.hostAddress
                }.reduce { t, u ->
                    "$t,$u"
                }
        } catch (e: Throwable) {

        }
        return ""

    }

    private fun onCancel(taskId: String) {
        callBackMap[taskId]?.onCancel()
        callBackMap.remove(taskId)
    }

    fun onFail(taskId: String, e: Throwable) {
        callBackMap[taskId]?.onFail(e)
        callBackMap.remove(taskId)
    }

    fun onResult(taskId: String, result: SpeedTestResult) {
        callBackMap[taskId]?.onResult(result)
        callBackMap.remove(taskId)
    }

    /**
     * Example: Content-Length 10,000,000, startPercentage 50 and rangeBytes 1,048,576 give start
     * 5,000,000 and "bytes=5000000-6048575"; the end is clamped to the total length. A missing
     * header or a failed HEAD falls back to the first rangeBytes bytes.
     */
    private fun processRange(
        url: String,
        startPercentage: Int,
        rangeBytes: Long
    ): String {
        return try {
            OkHttpClient().newCall(Request.Builder().url(url).head().build()).execute().use { response ->
                response.header("Content-Length")?.let {
                    val totalLength = it.toLong()
                    val rangeStart = (totalLength * startPercentage / 100.0f).toLong()

                    generateRange(
                        rangeStart,
                        if (rangeStart + rangeBytes > totalLength) totalLength
                        else rangeStart + rangeBytes
                    )

                }?: generateRange(0, rangeBytes)
            }
        } catch (e: Exception) {
            generateRange(0, rangeBytes)
        }

    }

    /**
     * startTime is taken before the call executes, so castTime covers connecting and waiting for
     * headers as well as reading.
     */
    private fun processResponse(
        startTime: Long,
        url: String,
        response: Response<ResponseBody>
    ): SpeedTestResult {
        val ip = getIp(url)
        var downloadSize = 0L
        var success = false
        try {
            val byteStream = response.body()!!.byteStream()
            val buffer = ByteArray(BUFFER)
            var bytesRead: Int
            while (byteStream.read(buffer).also { bytesRead = it } != -1) {
                downloadSize += bytesRead
            }
            success = true
        } catch (e: IOException) {
        } finally {
            response.body()?.close()
        }
        val castTime = System.currentTimeMillis() - startTime
        print("downloadSize$downloadSize castTime:$castTime")
        return SpeedTestResult(url, downloadSize, castTime, ip, success)
    }

    private fun request(
        client: OkHttpClient?,
        speedTestTask: SpeedTestTask,
        range: String
    ): Call<ResponseBody> {
        client?.dns
        return Retrofit.Builder()
            .apply {
                client?.let { client(it) }
            }
            .baseUrl("https://service.example/")
            .build()
            .create(SpeedTestService::class.java)
            .downloadFileWithDynamicUrl(speedTestTask.testUrl, range).also {
                // Recorded so stopTask can cancel the call while it runs; test removes the entry
                // in its finally block.
                taskMap[speedTestTask.taskId] = it
            }
    }

    override fun stopTask(taskId: String) {
        Log.d("SpeedTest","stopTask $taskId")
        // The callback is removed before cancelling, so the result or failure that the cancelled
        // call later produces finds no callback and is not delivered.
        onCancel(taskId)
        taskMap.filter {
            it.key == taskId
        }.map {
            it.value
        }.forEach {
            it.cancel()
            Log.d("SpeedTest","stopTask $taskId")

        }
    }

    override fun test(
        speedTestTask: SpeedTestTask,
        startPercentage: Int,
        rangeBytes: Long,
        client: OkHttpClient?
    ): SpeedTestResult {
        val range = processRange(speedTestTask.testUrl, startPercentage, rangeBytes)

        Log.d("SpeedTest","request start ${speedTestTask.taskId}")

        return run {
            val startTime = System.currentTimeMillis()
            try {
                val response = request(client, speedTestTask, range).execute()

                Log.d("SpeedTest","request end  ${speedTestTask.taskId}")

                // A non-success status or a missing body yields a zero-size, zero-time result
                // marked unsuccessful.
                if (response.isSuccessful && response.body() != null) {
                    processResponse(startTime, speedTestTask.testUrl, response)
                } else SpeedTestResult(speedTestTask.testUrl, 0, 0, getIp(speedTestTask.testUrl), false)
            } catch (e: IOException) {
                SpeedTestResult(speedTestTask.testUrl, 0, 0, getIp(speedTestTask.testUrl), false)
            } finally {
                taskMap.remove(speedTestTask.taskId)
            }
        }
    }

    override fun testAsync(
        speedTestTask: SpeedTestTask,
        callback: SpeedTestCallBack,
        startPercentage: Int,
        rangeBytes: Long,
        client: OkHttpClient?
    ) {
        // Registered before the coroutine starts, so stopTask can still silence a task that has
        // not begun.
        callBackMap[speedTestTask.taskId] = callback
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = test(speedTestTask, startPercentage, rangeBytes, client)
                withContext(Dispatchers.Main) {
                    onResult(speedTestTask.taskId, result)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) { onFail(speedTestTask.taskId, e) }
            }
        }
    }
}
