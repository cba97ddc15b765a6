/*
 * Receives how a speed test ends: with a result, a failure or a cancellation.
 */
package cn.ralneza.android.common.speedtest.callback

import cn.ralneza.android.common.speedtest.bean.SpeedTestResult

interface SpeedTestCallBack {
    fun onResult(result: SpeedTestResult)

    fun onFail(throwable: Throwable)

    fun onCancel()
}
