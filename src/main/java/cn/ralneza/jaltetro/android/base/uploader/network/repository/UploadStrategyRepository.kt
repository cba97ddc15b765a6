/*
 * Talks to the upload-strategy backend. It picks a base URL by environment and builds a Retrofit
 * service lazily on first use. Three calls check an upload and request strategies for files or
 * screenshots. Each call passes the server's BaseResponse through BaseResponseRxMapper, so
 * subscribers get the payload or a TokenErrorException or UploadException.
 */
package cn.ralneza.jaltetro.android.base.uploader.network.repository

import cn.ralneza.jaltetro.android.base.uploader.bean.UploadCheckInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadCheckResult
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadEnvironment
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyRequestInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyScreenRequestInfo
import cn.ralneza.jaltetro.android.base.uploader.network.BaseResponseRxMapper
import cn.ralneza.jaltetro.android.base.uploader.network.repository.api.UploadStrategyService

import io.reactivex.Observable

import okhttp3.OkHttpClient

class UploadStrategyRepository private constructor(
    @UploadEnvironment
    environment: String,
    okHttpClient: OkHttpClient,
    customBaseUrl: String? = null
) {

    companion object {

        private const val RELEASE_BASE_URL = "https://api.service.example"
        private const val DEV_BASE_URL = "https://api.dev.service.example"
        private const val FAT_BASE_URL = "https://api.fat.service.example"
        private const val UAT_BASE_URL = "https://api.uat.service.example"

        /**
         * Builds a new repository on every call. Nothing is cached, so each instance builds its
         * own Retrofit service.
         */
        fun instance(
            @UploadEnvironment
            environment: String,
            okHttpClient: OkHttpClient,
            customBaseUrl: String? = null
        ): UploadStrategyRepository = UploadStrategyRepository(environment, okHttpClient, customBaseUrl)
    }

    internal val baseUrl: String by lazy {
        // Matching is exact and case-sensitive, so any other value, such as "uat", falls back to
        // the release host.
        when (environment) {
            "UAT" -> UAT_BASE_URL
            "FAT" -> FAT_BASE_URL
            "DEV" -> DEV_BASE_URL
            else -> RELEASE_BASE_URL
        }
    }

    private val uploadStrategyService: UploadStrategyService by lazy {
        // A non-null customBaseUrl wins over the environment host, and in that case baseUrl is not
        // evaluated here.
        RetrofitManager.provideRetrofit(
            okHttpClient = okHttpClient,
            s = customBaseUrl ?: baseUrl
        ).create(UploadStrategyService::class.java)
    }

    /**
     * The mapper's token-error window is shared with every other call. A token error here can
     * surface as UploadException if another call hit one less than 250 ms before.
     */
    fun checkUpload(uploadCheckInfo: UploadCheckInfo): Observable<UploadCheckResult> =
        uploadStrategyService.checkUpload(uploadCheckInfo).map(BaseResponseRxMapper())

    /**
     * The service returns an Observable, so its response is mapped only when the caller
     * subscribes.
     */
    fun genUploadStrategy(strategyUrl: String,uploadStrategyRequestInfo: UploadStrategyRequestInfo): Observable<UploadStrategyInfo> =
        uploadStrategyService.genUploadStrategy(strategyUrl,uploadStrategyRequestInfo).map(BaseResponseRxMapper())

    fun genUploadScreenshotStrategy(strategyUrl: String,uploadStrategyRequestInfo: UploadStrategyScreenRequestInfo): Observable<UploadStrategyInfo> =
        uploadStrategyService.genUploadScreenshotStrategy(strategyUrl,uploadStrategyRequestInfo).map(BaseResponseRxMapper())

}
