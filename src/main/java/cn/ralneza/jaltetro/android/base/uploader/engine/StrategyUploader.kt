/*
 * Uploads a local file in two stages: it checks the UploadInfo, asks a strategy server through
 * UploadStrategyRepository for an upload policy, then sends the file and compares a CRC64 header
 * from the response with the local checksum. Both upload and uploadScreenshot build the same
 * RxJava chain. They differ only in the strategy request type and the repository call they use.
 * The form uploader, PUT uploader and repository are built lazily from the constructor arguments
 * and shared by every call on one instance. Nothing runs until the returned Observable is
 * subscribed, and each failure ends the stream with onError.
 */
package cn.ralneza.jaltetro.android.base.uploader.engine

import android.net.Uri
import cn.ralneza.jaltetro.android.base.uploader.ProgressCallBack
import cn.ralneza.jaltetro.android.base.uploader.Uploader
import cn.ralneza.jaltetro.android.base.uploader.bean.FormUploadBean
import cn.ralneza.jaltetro.android.base.uploader.bean.HttpUploadResult
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadEnvironment
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadInfoWithStrategy
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadResult
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyRequestInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadStrategyScreenRequestInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadUnifiedUploadPolicy
import cn.ralneza.jaltetro.android.base.uploader.exception.UploadException
import cn.ralneza.jaltetro.android.base.uploader.network.repository.UploadStrategyRepository
import com.blankj.utilcode.util.GsonUtils
import io.reactivex.Observable
import okhttp3.OkHttpClient

/**
 * 策略上传
 * */
class StrategyUploader private constructor(
    timeoutMilliseconds: Long? = null,
    @UploadEnvironment environment:String,
    okHttpClient: OkHttpClient,
    customBaseUrl: String? = null) : Uploader {

    /**
     * Lazy, so each collaborator is created only on first use, reusing the constructor's timeout
     * and OkHttpClient.
     */
    private val directFormUploader: DirectFormUploader by lazy {
        DirectFormUploader.instance(timeoutMilliseconds, okHttpClient)
    }

    private val directPutUploader: DirectPutUploader by lazy {
        DirectPutUploader.instance(timeoutMilliseconds, okHttpClient)
    }

    private val uploadStrategyRepository: UploadStrategyRepository by lazy {
        UploadStrategyRepository.instance(environment, okHttpClient, customBaseUrl)
    }

    /**
     * Each check throws UploadException on failure. Called inside the map of upload, the exception
     * reaches the subscriber as onError instead of escaping the caller.
     */
    private fun checkUploadInfo(uploadInfo: UploadInfo) {
        checkFile(uploadInfo)
        checkExt(uploadInfo)
        checkMimeContentType(uploadInfo)
        checkStrategyUrl(uploadInfo)
    }

    private fun checkExt(uploadInfo: UploadInfo) {
        // ifEmpty runs the lambda only for a zero-length string, so a blank value such as " "
        // passes.
        uploadInfo.ext.ifEmpty {
            throw UploadException("ext is empty")
        }
    }

    private fun checkFile(uploadInfo: UploadInfo) {
        // The first failing condition in the when wins, so the message reports only one problem.
        when{
            !uploadInfo.file.isFile -> throw UploadException("file is not a file")
            !uploadInfo.file.canRead() -> throw UploadException("file can not read")
            !uploadInfo.file.exists() -> throw UploadException("file is not exists")
            else -> {}
        }
    }

    private fun checkMimeContentType(uploadInfo: UploadInfo) {
        uploadInfo.mimeContentType.ifEmpty {
            throw UploadException("mimeContentType is empty")
        }
    }

    private fun checkStrategyUrl(uploadInfo: UploadInfo) {
        val strategyUrl=uploadInfo.strategyUrl
        if (strategyUrl.isEmpty() || !(strategyUrl.startsWith("http"))){
            throw UploadException("strategyUrl is error strategyUrl=$strategyUrl")
        }
    }

    /**
     * Turns uploadInfo into a request body, posts it to uploadInfo.strategyUrl, and converts the
     * response into an UploadInfoWithStrategy. An error in any step, including conversion, flows
     * down the same Observable.
     */
    internal fun generateStrategy(uploadInfo: UploadInfo): Observable<UploadInfoWithStrategy> {
        return Observable.just(uploadInfo)
            .map {
                UploadStrategyRequestInfo.generateUploadStrategyRequestInfo(it)
            }
            .flatMap {
                uploadStrategyRepository.genUploadStrategy(uploadInfo.strategyUrl, it)
            }
            .map {
                generateUploadInfoWithStrategy(uploadInfo, it)
            }
    }

    /**
     * Same three steps as generateStrategy, but with the screenshot request type and repository
     * endpoint. The response goes through the same conversion.
     */
    internal fun generateScreenshotStrategy(uploadInfo: UploadInfo): Observable<UploadInfoWithStrategy> {
        return Observable.just(uploadInfo)
            .map {
                UploadStrategyScreenRequestInfo.generateUploadStrategyRequestInfo(it)
            }
            .flatMap {
                uploadStrategyRepository.genUploadScreenshotStrategy(uploadInfo.strategyUrl, it)
            }
            .map {
                generateScreenUploadInfoWithStrategy(uploadInfo, it)
            }
    }

    private fun generateUploadInfoWithStrategy(
        uploadInfo: UploadInfo,
        uploadStrategyInfo: UploadStrategyInfo
    ): UploadInfoWithStrategy {
        // ossUrl and the policy are both required, and only POST policies are accepted. For
        // example, httpMethod "PUT" fails here before any file bytes are sent.
        val ossUrl = uploadStrategyInfo.ossUrl ?: throw UploadException("ossUrl is null")
        val unifiedUploadPolicy = uploadStrategyInfo.unifiedUploadPolicy
            ?: throw UploadException("unifiedUploadPolicy is null")
        if ("POST" != unifiedUploadPolicy.httpMethod) {
            throw UploadException("unifiedUploadPolicy.httpMethod is not POST")
        }
        // The last argument is null when the strategy has no uploadSuccessResponseHeader.
        return uploadStrategyInfo2UploadInfoWithStrategy(
            uploadInfo,
            unifiedUploadPolicy,
            ossUrl,
            uploadStrategyInfo.uploadSuccessResponseHeader?.crc64ecma
        )
    }


    private fun generateScreenUploadInfoWithStrategy(
        uploadInfo: UploadInfo,
        uploadStrategyInfo: UploadStrategyInfo
    ): UploadInfoWithStrategy {
        return generateUploadInfoWithStrategy(uploadInfo, uploadStrategyInfo)
    }

    /**
     * Returns null when the strategy carries no header key. Otherwise it returns the upload
     * response's value for that header.
     */
    internal fun getRemoteCrc64(strategy: UploadInfoWithStrategy, it: HttpUploadResult): String? {
        return strategy.crc64HeaderKey.let { headerKey ->
            if (headerKey == null) {
                null
            } else {
                it.getValueHeaderWithKey(headerKey)
            }
        }
    }

    /**
     * Runs the local CRC check and then remoteValidation in sequence. The emitted UploadResult is
     * whatever remoteValidation returns.
     */
    private fun validation(
        strategy: UploadInfoWithStrategy,
        it: HttpUploadResult
    ) = Observable.just(it)
        .flatMap {
            localValidation(strategy, it)
        }.flatMap {
            remoteValidation(strategy, it)
        }

    private fun localValidation(
        strategy: UploadInfoWithStrategy,
        it: HttpUploadResult
    ) = Observable.just(strategy)
        .map { _ ->
            val localCrc64 = strategy.uploadInfo.crc64
            val remoteCrc64 = getRemoteCrc64(strategy, it)
            // Outcomes: both values present and equal returns the result unchanged. Both present
            // and different throws, for example local "123" against remote "456". A null local
            // value returns the result unchanged. A local value with no remote value returns the
            // result with the checksum query parameter stripped.
            if (localCrc64 != null && remoteCrc64 != null) {
                if (localCrc64 != remoteCrc64) {
                    throw UploadException(
                        "upload validation is fail," +
                            "localCrc64:$localCrc64," +
                            "remoteCrc64:$remoteCrc64"
                    )
                } else {
                    it.uploadResult
                }
            } else if (localCrc64 == null) {
                it.uploadResult
            } else if (remoteCrc64 == null) {
                it.uploadResult.removeCheckSum()
            } else {
                it.uploadResult
            }
        }

    /**
     * Passes the result through unchanged.
     */
    private fun remoteValidation(
        strategy: UploadInfoWithStrategy,
        it: UploadResult
    ) = Observable.just(it)

    internal fun UploadResult.removeCheckSum(): UploadResult {
        val uri = Uri.parse(ralnezaPath)
        val builder = Uri.Builder()
            .scheme(uri.scheme)
            .path(uri.path)
            .authority(uri.authority)
        val parameterNames = uri.queryParameterNames
        for (name in parameterNames) {
            if (name != VALIDATION_PARAMETER_NAME) {
                val queryParameter = uri.getQueryParameter(name)
                builder.appendQueryParameter(name, queryParameter)
            }
        }
        return UploadResult(builder.build().toString(), file)
    }

    /**
     * The screenshot path uses the same checked upload as the regular one.
     */
    private fun strategyNeedUpload(
        strategy: UploadInfoWithStrategy,
        progressCallBack: ProgressCallBack
    ): Observable<UploadResult> {
        return strategyUploadWithCheck(strategy, progressCallBack)
    }


    /**
     * Null when the strategy has no form bean. Otherwise it emits an HttpUploadResult whose URL is
     * objectStorageUrl rather than the form endpoint, and it keeps the response headers for the
     * checksum lookup.
     */
    @Suppress("CheckResult")
    private fun getFormUploadObservable(
        it: UploadInfoWithStrategy,
        progressCallBack: ProgressCallBack
    ) = it.formUploadBean?.let { formUploadBean ->
        val uploadFile = it.uploadInfo.file
        directFormUploader.upload(
            uploadFile,
            formUploadBean.url,
            progressCallBack,
            formUploadBean.textField,
            formUploadBean.fileFieldName,
            formUploadBean.headerField
        ).map { response ->
            HttpUploadResult(
                UploadResult(it.objectStorageUrl, uploadFile),
                response.headers()
            )
        }
    }

    /**
     * Null unless both putUploadBean and its preSignedUrlUpload are set. The file's
     * mimeContentType is passed to the PUT uploader.
     */
    @Suppress("CheckResult")
    private fun getPutUploadObservable(
        it: UploadInfoWithStrategy,
        progressCallBack: ProgressCallBack
    ) = it.putUploadBean?.let { putUploadBean ->
        putUploadBean.preSignedUrlUpload?.let { preSignedUrlUpload ->
            val uploadFile = it.uploadInfo.file
            directPutUploader.upload(
                uploadFile,
                preSignedUrlUpload,
                progressCallBack,
                it.uploadInfo.mimeContentType,
                putUploadBean.headerField
            ).map { response ->
                HttpUploadResult(
                    UploadResult(it.objectStorageUrl, uploadFile),
                    response.headers()
                )
            }
        }
    }

    /**
     * 策略上传,上传服务器上传了多种上传策略
     * */
    private fun strategyUpload(
        strategy: UploadInfoWithStrategy,
        progressCallBack: ProgressCallBack
    ): Observable<HttpUploadResult> {
        val formUploadObservable = getFormUploadObservable(strategy, progressCallBack)
        val putUploadObservable = getPutUploadObservable(strategy, progressCallBack)
        // When both exist, any error from the form upload switches to the PUT upload, and the form
        // error itself is discarded.
        return if (formUploadObservable != null && putUploadObservable != null) {
            formUploadObservable.onErrorResumeNext(putUploadObservable)
        } else {
            // When neither exists, the failure is emitted as an Observable error rather than
            // thrown, which keeps it inside the stream.
            formUploadObservable ?: putUploadObservable ?: Observable.error(
                UploadException(
                    "strategy is empty"
                )
            )
        }

    }

    /**
     * 策略上传,带校验
     * */
    private fun strategyUploadWithCheck(
        strategy: UploadInfoWithStrategy,
        progressCallBack: ProgressCallBack
    ): Observable<UploadResult> {
        return strategyUpload(strategy, progressCallBack)
            .flatMap {
                validation(strategy, it)
            }

    }

    /**
     * Order: check the input, fetch and convert the strategy, then upload and validate. Each step
     * starts only after the previous one emits.
     */
    override fun upload(
        uploadInfo: UploadInfo,
        progressCallBack: ProgressCallBack
    ): Observable<UploadResult> {
        return Observable.just(uploadInfo)
            .map {
                checkUploadInfo(it)
                uploadInfo
            }
            .flatMap {
                generateStrategy(it)
            }
            .flatMap {
                strategyUploadWithCheck(it, progressCallBack)
            }
    }

    /**
     * Differs from upload only in using generateScreenshotStrategy.
     */
    override fun uploadScreenshot(
        uploadInfo: UploadInfo,
        progressCallBack: ProgressCallBack
    ): Observable<UploadResult> {
        return Observable.just(uploadInfo)
            .map {
                checkUploadInfo(it)
                uploadInfo
            }
            .flatMap {
                generateScreenshotStrategy(it)
            }
            .flatMap {
                strategyNeedUpload(it, progressCallBack)
            }
    }

    private fun uploadStrategyInfo2UploadInfoWithStrategy(
        uploadInfo: UploadInfo,
        unifiedUploadPolicy: UploadUnifiedUploadPolicy,
        ossUrl: String,
        crc64Ecma: String?
    ): UploadInfoWithStrategy {
        // A form strategy needs both formFileFieldName and httpUrl. If either is null, no form
        // bean is built.
        val formUploadBean =
            if (unifiedUploadPolicy.formFileFieldName != null && unifiedUploadPolicy.httpUrl != null) {
                FormUploadBean(
                    unifiedUploadPolicy.formFileFieldName,
                    unifiedUploadPolicy.dynamicFormTextField,
                    unifiedUploadPolicy.dynamicHeaderField,
                    unifiedUploadPolicy.httpUrl
                )
            } else {
                null
            }

        // The result always carries a null PUT bean. Without a form bean this throws, with the
        // policy serialised as JSON in the message. If serialisation itself fails, that error's
        // message is used instead.
        return formUploadBean?.let {
            UploadInfoWithStrategy(
                uploadInfo,
                ossUrl,
                it,
                null,
                crc64Ecma
            )
        } ?: run {
            throw UploadException("strategy err is null ${try{
                GsonUtils.toJson(unifiedUploadPolicy)
            }catch (ex: Throwable){
                ex.message
            }}")
        }
    }

    companion object {

        /**
         * This is the query parameter in ralnezaPath that removeCheckSum strips.
         */
        internal const val VALIDATION_PARAMETER_NAME: String = "checksumV2"

        /**
         * The parameter order differs from the constructor, with environment first here. The call
         * below maps each argument to the constructor's positions.
         */
        fun instance(
            @UploadEnvironment environment: String,
            timeoutMilliseconds: Long? = null,
            okHttpClient: OkHttpClient,
            baseUrl:String?=null
        ):StrategyUploader{
            return StrategyUploader(
                timeoutMilliseconds, environment,  okHttpClient, baseUrl
            )
        }
    }
}
