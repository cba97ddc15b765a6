/*
 * @Streaming lets the caller read the body as it arrives; without a given range the whole resource
 * is requested from byte 0.
 */
package cn.ralneza.android.common.speedtest

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

interface SpeedTestService {
    @Streaming
    @GET
    fun downloadFileWithDynamicUrl(
        @Url url: String,
        @Header("Range") range: String = "bytes=0-"
    ): Call<ResponseBody>
}
