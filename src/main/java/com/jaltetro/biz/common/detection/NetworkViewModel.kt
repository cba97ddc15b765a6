/*
 * Builds a network diagnostics report: on the first run the view model fills one shared list with
 * device facts and placeholder rows for the probes, then emits it. It then hands that same list to
 * the DNS, ping and download checkers on the IO dispatcher and emits it again when they return.
 * copyNetworkDetections turns the rows plus NetworkPing's text buffer into one string.
 */
package com.jaltetro.biz.common.detection

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.jaltetro.biz.common.detection.cdn.CdnManager
import com.jaltetro.biz.common.detection.dns.AliDnsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class NetworkViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared by both LiveData builders and filled only once, so later runs reuse the userId,
     * baseUrl and environment rows from the first run.
     */
    private val mDetections = mutableListOf<DetectionBean>()

    /**
     * 加载基本检测信息
     */
    @SuppressLint("MissingPermission")
    private suspend fun baseDetections(userId: String, baseUrl: String): MutableList<DetectionBean> = withContext(Dispatchers.IO) {
        val detections = mutableListOf<DetectionBean>()
        detections.add(DetectionBean("User ID", userId))
        detections.add(DetectionBean("Android Version", AppUtils.getAppVersionName()))
        detections.add(DetectionBean("机器类型", Build.MANUFACTURER.plus(":").plus(Build.BRAND).plus(":").plus(Build.MODEL)))
        detections.add(DetectionBean("系统版本", Build.VERSION.RELEASE))
        // Any exception from the network type lookup leaves this row's message null instead of
        // aborting the list.
        detections.add(DetectionBean("网络类型", try {
            NetworkUtils.getNetworkType()?.name
        } catch (e: Exception) {
            null
        }))
        // A separator follows every ABI, so the text ends with one, e.g. "arm64-v8a、armeabi-v7a、".
        StringBuilder().apply {
            Build.SUPPORTED_ABIS.forEach {
                append(it)
                append("、")
            }
        }.also { detections.add(DetectionBean("CPU/ABI", it.toString())) }
        //磁盘剩余容量
        val blockSize = Environment.getDataDirectory().run { freeSpace * 1.0 }
        // Bytes divided by 1024 three times; 5368709120 free bytes gives 5.00GB.
        val targetSize = blockSize / 1024 / 1024 / 1024
        detections.add(DetectionBean("磁盘剩余容量", "${String.format("%.2f", targetSize)}GB"))
        detections.add(DetectionBean("Local DNS", "检测中...", type = 2))
        detections.add(DetectionBean("IP 信息", "检测中...", type = 2))
        detections.add(DetectionBean("Ping Baidu", "检测中...", "https://baidu.com", 1))
        detections.add(DetectionBean("Ping Example API", "检测中...", baseUrl, 1))
        detections
    }

    /**
     * 加载dns请求和资源下载检测目标
     */
    private suspend fun dnsDetections(environment: Int = 0): MutableList<DetectionBean> = withContext(Dispatchers.IO) {
        val detections = mutableListOf<DetectionBean>()
        val cdnList = CdnManager.cndList(getApplication(), environment)
        // A null or empty CDN list adds no ping rows, no download rows and no best-route row.
        if (cdnList.isNullOrEmpty()) return@withContext detections
        cdnList.forEach {
            detections.add(DetectionBean("Ping ${it.name}", "检测中...", it.resourceUrl, 1))
        }
        // All CDN ping rows come before all download rows, so each kind stays grouped in the list.
        cdnList.forEach {
            detections.add(DetectionBean("${it.name}下载速度", "下载中...", it.resourceUrl, 3))
        }
        detections.add(DetectionBean("最优线路", "检测中...", type = 4))
        detections
    }

    /**
     * 复制
     */
    fun copyNetworkDetections(): LiveData<String> = liveData {
        val stringBuilder = StringBuilder()
        mDetections.forEach {
            stringBuilder.append(it.name).append(": ").append(it.message).append("\n")
        }
        // The ping buffer is cleared at the start of each networkDetections run, so copied text
        // holds only the latest run's ping output.
        stringBuilder.append(NetworkPing.stringBuffer).toString().also {
            Timber.d("==>>  $it")
            emit(it)
        }
    }

    fun networkDetections(userId: String, baseUrl: String, environment: Int = 0): LiveData<DetectionResultBean> = liveData {
        NetworkPing.clearStringBuffer()
        if (mDetections.isEmpty()) {
            withContext(Dispatchers.IO) {
                mDetections.addAll(baseDetections(userId, baseUrl))
                mDetections.addAll(dnsDetections(environment))
            }
        }
        // The first emit shows the placeholder rows; the final emit sends the same list instance
        // after the checkers have run on it.
        emit(DetectionResultBean(mDetections, false))
        withContext(Dispatchers.IO) {
            AliDnsManager.detectionDns(mDetections)
            NetworkPing.detectionPing(mDetections)
            CdnManager.detectionDownload(getApplication(), environment, mDetections)
        }
        emit(DetectionResultBean(mDetections, detectionFinish = true))
    }

}
