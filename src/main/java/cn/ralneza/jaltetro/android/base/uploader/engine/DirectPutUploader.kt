/*
 * Uploads one file as the raw request body, with progress reported through a ProgressCallBack.
 * upload defers getUploadFileBody into an RxJava stream, so the file checks and the choice of
 * media type run only at subscription, and their RuntimeExceptions arrive as onError. realUpload
 * then sends the body through UploadService on a lazily built Retrofit and passes the response
 * through checkHttpCodeSuccess.
 */
package cn.ralneza.jaltetro.android.base.uploader.engine

import cn.ralneza.android.core.base.util.ktx.getMimeType
import cn.ralneza.jaltetro.android.base.uploader.ProgressCallBack
import cn.ralneza.jaltetro.android.base.uploader.Uploader
import cn.ralneza.jaltetro.android.base.uploader.network.ProgressRequestBody
import cn.ralneza.jaltetro.android.base.uploader.network.repository.RetrofitManager
import cn.ralneza.jaltetro.android.base.uploader.network.repository.api.UploadService
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File

/**
 * 文件流上传
 */
class DirectPutUploader private constructor(timeoutMilliseconds: Long? = null, okHttpClient: OkHttpClient): Uploader{
    companion object {
        private const val FILE_NOT_EXIT_EXCEPTION = "file not exit"
        private const val FILE_CAN_NOT_READ_EXCEPTION = "file can not read"
        private const val MINE_TYPE_IS_ERROR_EXCEPTION = "mineType is error"
        @JvmStatic
        fun instance(millisecond: Long?, okHttpClient:OkHttpClient) = DirectPutUploader(millisecond, okHttpClient)
    }
    private val retrofit: Retrofit by lazy {
        RetrofitManager.provideRetrofit(timeoutMilliseconds, okHttpClient = okHttpClient)
    }
    private fun getUploadFileBody(file: File, back: ProgressCallBack, mineType: String?): RequestBody {
        if (!file.canRead()){
            throw RuntimeException(FILE_CAN_NOT_READ_EXCEPTION)
        }
        if (!file.exists()) {
            throw RuntimeException(FILE_NOT_EXIT_EXCEPTION)
        }
        // The media type comes from the caller's mineType if one is given, otherwise from
        // file.getMimeType(); only when both are null does the upload fail with
        // MINE_TYPE_IS_ERROR_EXCEPTION.
        val mType = mineType?: file.getMimeType()?: throw RuntimeException(MINE_TYPE_IS_ERROR_EXCEPTION)
        // A mineType string that OkHttp cannot parse gives a null media type here rather than an
        // error.
        val fileBody = file.asRequestBody(mType.toMediaTypeOrNull())
        return ProgressRequestBody(fileBody, back)
    }

    /**
     * fileName receives the upload URL handed on from upload; null headers become an empty map.
     */
    private fun realUpload(fileName: String, body: RequestBody, header: HashMap<String, String>?): Observable<Response<Void>> {
        return retrofit.create(UploadService::class.java)
                .uploadFile(fileName, body, header?: hashMapOf())
                .map { RetrofitManager.checkHttpCodeSuccess(it) }
    }

    fun upload(file: File, uploadUrl:String, progressCallBack: ProgressCallBack, mineType: String?, headerField: HashMap<String, String>?): Observable<Response<Void>> {
        return Observable.just(Any())
                .map { getUploadFileBody(file, progressCallBack, mineType) }
                .flatMap { realUpload(uploadUrl, it, headerField) }

    }
}
