/*
 * Fetches the text of one fixed DNS-detection endpoint as a cold Observable. Subscribing runs the
 * blocking HTTP request on the IO scheduler. The Observable emits a single string, which is either
 * the response body or a fallback message.
 */
package cn.ralneza.android.core.base.newlogger.utils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * ------------------------------------------------------
 * AliNetworkUtils
 * @desc: 阿里相关网络信息获取工具类
 * ------------------------------------------------------
 */
object AliNetworkUtils {
    private const val ali =
        "https://0b153a03-0c5e-4b61-9f04-2c5887ab459b.dns-detect.alicdn.com/api/detect/DescribeDNSLookup"

    /**
     * 获取阿里 DNS-Detect 服务信息
     */
    @JvmStatic
    fun getDnsInfo(): Observable<String> {
        // The emitted URL only triggers the map once; the map ignores it and uses the constant
        // directly.
        return Observable.just(ali)
            .map {
                val request =
                    Request.Builder()
                        .url(ali)
                        .build()
                // A new client is built on each subscription. A call taking over 2000 ms fails
                // with an exception.
                val client =
                    OkHttpClient
                        .Builder()
                        .callTimeout(2000, TimeUnit.MILLISECONDS)
                        .build()
                val call = client.newCall(request)
                val response = call.execute()
                // A null body yields "get fail"; otherwise the whole body is read as text.
                val body = response.body ?: return@map "get fail"
                return@map body.string()
            }.onErrorReturn {
                return@onErrorReturn "request parse failure"
            }.subscribeOn(Schedulers.io())
    }
}
