/*
 * Retrofit calls for upload strategies and a consistency check, each emitting its result wrapped
 * in BaseResponse through an RxJava Observable. Callers supply the full endpoint for the two
 * strategy calls. The check call uses a fixed path tagged with a service name through
 * ServiceMarker.
 */
package cn.ralneza.jaltetro.android.base.uploader.network.repository.api

import cn.ralneza.jaltetro.android.base.domainswitcher.annotation.ServiceMarker
import cn.ralneza.jaltetro.android.base.uploader.bean.BaseResponse
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadCheckInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadCheckResult
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyRequestInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyScreenRequestInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Describe : 上传策略接口
 */
interface UploadStrategyService {

    /**
     * The path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path in that base URL.
     */
    @ServiceMarker(serviceName = "jojobs")
    @POST("/api/ds/cs/objectStorage/v2/checkConsistency")
    fun checkUpload(@Body uploadInfo: UploadCheckInfo):Observable<BaseResponse<UploadCheckResult>>

    /**
     * Same response type as genUploadStrategy; only the request body type differs.
     */
    @POST
    fun genUploadScreenshotStrategy(@Url url:String, @Body uploadInfo: UploadStrategyScreenRequestInfo):Observable<BaseResponse<UploadStrategyInfo>>

    /**
     * The url argument replaces the base URL for this call.
     */
    @POST
    fun genUploadStrategy(@Url url:String, @Body uploadInfo: UploadStrategyRequestInfo):Observable<BaseResponse<UploadStrategyInfo>>
}
