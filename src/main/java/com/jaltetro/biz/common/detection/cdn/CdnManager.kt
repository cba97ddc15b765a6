/*
 * Speed-tests each CDN of the chosen environment and writes the results into detection items.
 * cndList reads cdn.json from assets once and caches the parsed config in mResourceInfo.
 * detectionDownload reads the speedTest list from that cache, so it calls cndList first. getReport
 * runs downloadSpeed for each CDN, and downloadSpeed runs downloadSpeedSingle for each test
 * resource through SpeedTest with one shared OkHttpClient. The weighted scores are summed per CDN,
 * and the CDN with the highest sum is chosen.
 */
package com.jaltetro.biz.common.detection.cdn

import android.content.Context
import android.text.TextUtils
import cn.ralneza.android.common.speedtest.SpeedTest
import cn.ralneza.android.common.speedtest.bean.SpeedTestResult
import cn.ralneza.android.common.speedtest.bean.SpeedTestTask
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.common.detection.DetectionBean
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import timber.log.Timber

object CdnManager {

    private var mResourceInfo: ResourceInfoBean? = null
    /**
     * Built on first use and shared by every speed-test request; each call is capped at 20 seconds
     * in total.
     */
    private val mOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .callTimeout(20000, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * 计算分数：下载大小除以耗时再乘以权重，测速失败时为0
     */
    private fun calculateScore(
        result: SpeedTestResult,
        weight: Float
    ) = if (!result.isSuccess) 0F else result.downloadSize.toFloat() / result.downCastTime * weight


    /**
     * 获取下载速度分数
     */
    private fun downloadSpeed(
        cdn: CdnInfoBean,
        list: List<SpeedTestInfoBean>
    ): SpeedSingleCdnTestReport {
        val testReports = list.map { downloadSpeedSingle(cdn, it) }
        // reduce throws on an empty list, so the test list must not be empty; detectionDownload
        // checks this before calling. Example: scores 2.5 and 1.5 sum to 4.0.
        val score = testReports.map { it.score }.reduce { acc, v -> acc + v }

        return SpeedSingleCdnTestReport(
            cdn, testReports,
            score
        )
    }

    /**
     * 下载访问指定资源下载速度分数
     */
    private fun downloadSpeedSingle(
        cdn: CdnInfoBean,
        test: SpeedTestInfoBean
    ): SingleResourceReport {
        val url = generateSingleResourceUrl(cdn, test)
        val result = SpeedTest.get().test(
            SpeedTestTask(url), client = mOkHttpClient
        )
        // A missing weight counts as 1, so a successful test that downloads 500 in a time of 250
        // scores 2.0.
        return SingleResourceReport(
            test,
            SingeUrlSpeedTestReport(
                result.serviceUrl,
                result.downloadSize,
                result.downCastTime,
                result.serviceIp,
                result.isSuccess
            ),
            calculateScore(result, test.weight ?: 1F)
        )
    }

    private fun generateSingleResourceUrl(cnd: CdnInfoBean, test: SpeedTestInfoBean): String {
        // Plain concatenation, so host must carry the scheme and any slash that joins it to the
        // path; a null part appears as the text null.
        return "${cnd.host}${test.url}"
    }

    private fun getReport(
        sourceList: List<CdnInfoBean>,
        testList: List<SpeedTestInfoBean>
    ): SpeedTestReport {
        val cdnTestReport = sourceList.map {
            downloadSpeed(it, testList)
        }
        // On a tie the first CDN in list order wins; an empty source list gives a null best CDN.
        val maxScoreReport = cdnTestReport.maxByOrNull { it.score }
        return SpeedTestReport(maxScoreReport?.cdnInfo, cdnTestReport)
    }

    /**
     * 此方法提供cdn列表数据，
     * 优先使用已解析的配置，否则从assets中的cdn.json读取。
     */
    fun cndList(context: Context, environment: Int): List<CdnInfoBean>? {
        // The cache holds the lists for all environments, so a later call with another environment
        // is answered without reading the file again.
        mResourceInfo?.cdns?.let {
            //已有解析好的cdns配置时直接返回
            return it.obtainCndList(environment)
        }
        val builder = StringBuilder()
        try {
            val assetManager = context.assets
            // Lines are appended without separators, which does not matter for JSON; any read or
            // parse error is logged, returns null and leaves the cache empty.
            val bf = BufferedReader(InputStreamReader(assetManager.open("cdn.json")))
            var line: String?
            bf.use { reader ->
                while (reader.readLine().also { line = it } != null) {
                    builder.append(line)
                }
            }
            val jsonStr = builder.toString()
            if (TextUtils.isEmpty(jsonStr)) {
                //没有默认的cdn数据
                return null
            }
            mResourceInfo = GsonUtils.fromJson(jsonStr, ResourceInfoBean::class.java)
            //解析结果或其中的cdns为空时返回null
            return mResourceInfo?.cdns?.obtainCndList(environment)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null

    }

    /**
     * 对各cdn测速，把最优cdn的名称和各cdn的下载速度写入对应的检测项
     */
    fun detectionDownload(
        context: Context,
        environment: Int,
        detections: List<DetectionBean>
    ) {
        val cndList = cndList(context, environment)
        // The speedTest list is checked as well because getReport reduces over it and would fail
        // on an empty list.
        if (cndList.isNullOrEmpty() ||
            mResourceInfo?.speedTest.isNullOrEmpty()
        ) {
            detections.forEach {
                if (it.type == 3)
                    it.message = "获取下载速度失败"
            }
            detections.firstOrNull { it.type == 4 }.let {
                it?.message = "获取失败"
            }
            return
        }
        // The non-null assertion holds because the check above returns when speedTest is null or
        // empty.
        val report = getReport(cndList, mResourceInfo?.speedTest!!)
        detections.firstOrNull { it.type == 4 }?.let {
            it.message = report.beastCdn?.name ?: "获取失败"
        }
        //按名称匹配对应cdn的测速结果，取下载量最大的一项计算下载速度
        for (dts in detections) {
            if (dts.type == 3) {
                // A CDN matches when the item's name contains the CDN's name; a CDN with no name
                // is matched through a literal question mark.
                val maxFirst = report.cdnListReports
                    .firstOrNull { dts.name?.contains(it.cdnInfo.name ?: "?") == true }
                    ?.testReports?.maxByOrNull { it.speedTestResult?.downloadSize ?: 0L }
                val maxDownloadSize = maxFirst?.speedTestResult?.downloadSize ?: 0L
                // The defaults keep the division defined: with no match the speed works out to 0
                // and is then replaced by the failure text. Example: 2048 over 1000 truncates to
                // 2Kb/s.
                val downCastTime = maxFirst?.speedTestResult?.downCastTime ?: 1L
                dts.message = "${(maxDownloadSize / downCastTime.toFloat()).toLong()}Kb/s"
                if (maxFirst == null) {
                    dts.message = "获取下载速度失败"
                }
            }
        }
    }


}
