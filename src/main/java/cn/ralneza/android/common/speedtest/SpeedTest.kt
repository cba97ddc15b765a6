/*
 * Declares the speed-test API: a blocking test, an asynchronous variant that reports through a
 * callback, and cancellation by task id. get() always hands back the single shared implementation
 * object.
 */
package cn.ralneza.android.common.speedtest

import cn.ralneza.android.common.speedtest.bean.SpeedTestResult
import cn.ralneza.android.common.speedtest.bean.SpeedTestTask
import cn.ralneza.android.common.speedtest.callback.SpeedTestCallBack
import okhttp3.OkHttpClient

interface SpeedTest {
    fun test(
        speedTestTask: SpeedTestTask,
        startPercentage: Int = 0,
        rangeBytes: Long = DEFAULT_TEST_LENGTH,
        client: OkHttpClient? = null
    ): SpeedTestResult

    fun testAsync(
        speedTestTask: SpeedTestTask,
        callback: SpeedTestCallBack,
        startPercentage: Int = 0,
        rangeBytes: Long = DEFAULT_TEST_LENGTH,
        client: OkHttpClient? = null
    )

    fun stopTask(taskId: String)

    companion object {
        // Default range length of 1 MiB (1,048,576 bytes), used when callers pass no rangeBytes.
        private const val DEFAULT_TEST_LENGTH = 1024 * 1024L

        fun get(): SpeedTest {
            return SpeedTestImpl
        }
    }
}
