/*
 * Uploads one file as a multipart form request and reports progress through a ProgressCallBack.
 * upload defers getUploadFileBody into an RxJava stream, which checks the file, wraps it in a
 * ProgressRequestBody and adds any extra form fields. realUpload then sends the parts through
 * UploadService on a Retrofit built lazily from the timeout and OkHttpClient given to instance.
 */
package cn.ralneza.jaltetro.android.base.uploader.engine

import cn.ralneza.jaltetro.android.base.uploader.ProgressCallBack
import cn.ralneza.jaltetro.android.base.uploader.Uploader
import cn.ralneza.jaltetro.android.base.uploader.network.ProgressRequestBody
import cn.ralneza.jaltetro.android.base.uploader.network.repository.RetrofitManager
import cn.ralneza.jaltetro.android.base.uploader.network.repository.api.UploadService
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File
import java.net.URLEncoder

/**
 * form表单方式 上传
 */
class DirectFormUploader private constructor(timeoutMilliseconds: Long? = null, okHttpClient: OkHttpClient): Uploader {
    /**
     * The constructor is private, so instance is the only way to build an uploader; a null timeout
     * is handed on unchanged to RetrofitManager.
     */
    companion object {
        private const val FILE_NOT_EXIT_EXCEPTION = "file not exit"
        private const val FILE_CAN_NOT_READ_EXCEPTION = "file can not read"
        @JvmStatic
        fun instance(millisecond: Long?, okHttpClient: OkHttpClient) = DirectFormUploader(millisecond, okHttpClient)
    }

    /**
     *  内部创建Retrofit
     */
    private val retrofit: Retrofit by lazy {
        RetrofitManager.provideRetrofit(timeoutMilliseconds, okHttpClient = okHttpClient)
    }
    /**
     *  处理文件,添加回调,文件应仅包装一层MultipartBody.Part, ProgressRequestBody部分由本方法自动完成
     */
    private fun getUploadFileBody(file: File, fieldName: String, params: HashMap<String, String>?, back: ProgressCallBack): List<MultipartBody.Part> {
        if (!file.canRead()){
            throw RuntimeException(FILE_CAN_NOT_READ_EXCEPTION)
        }
        if (!file.exists()) {
            throw RuntimeException(FILE_NOT_EXIT_EXCEPTION)
        }
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val proRequestBody = ProgressRequestBody(fileBody, back)
        // The file name is form-encoded as UTF-8 before it goes into the part header, so "a b.txt"
        // is sent as "a+b.txt".
        val filePart = MultipartBody.Part.createFormData(fieldName, URLEncoder.encode(file.name, "UTF-8"), proRequestBody)
        // Extra fields come first and the file part last; with null params the list holds only the
        // file part.
        return if (params != null) {
            val hashPart = params.map { MultipartBody.Part.createFormData(it.key, it.value) }
            val list = mutableListOf<MultipartBody.Part>()
            list.addAll(hashPart)
            list.add(filePart)
            list
        } else {
            mutableListOf(filePart)
        }
    }
    /**
     *  根据用户传入的file和文件属性,执行真正的上传
     */
    private fun realUpload(filename: String, params: List<MultipartBody.Part>, headers: HashMap<String, String>?): Observable<Response<Void>> {
        // Null headers become an empty map, and every response passes through checkHttpCodeSuccess
        // before it reaches the caller.
        return retrofit.create(UploadService::class.java)
                .uploadFileWithForm(filename, params, headers?: hashMapOf())
                .map { RetrofitManager.checkHttpCodeSuccess(it) }

    }
    /**
     *  外部使用的上传
     */
    fun upload(file: File, uploadUrl: String, progressCallBack: ProgressCallBack, params: HashMap<String, String>?, fileFieldName: String, headerField: HashMap<String, String>?): Observable<Response<Void>> {
        // Starting from a dummy item defers the file checks to subscription time, so a
        // RuntimeException from getUploadFileBody reaches the subscriber as onError instead of
        // being thrown by upload, and each subscription repeats the checks and the request.
        return Observable.just(Any())
                .map { getUploadFileBody(file, fileFieldName, params, progressCallBack) }
                .flatMap { realUpload(uploadUrl, it, headerField) }

    }
}
