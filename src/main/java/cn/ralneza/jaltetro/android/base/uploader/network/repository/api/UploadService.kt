/*
 * Retrofit calls that send a file to a storage URL given at call time, as a multipart POST or a
 * raw PUT; each emits only the HTTP response, with no body parsed.
 */
package cn.ralneza.jaltetro.android.base.uploader.network.repository.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Describe : 存储服务接口
 */
interface UploadService {

    /**
     * Sends the parts as one multipart form POST; the caller's headers are added to the request.
     */
    @Multipart
    @POST
    fun uploadFileWithForm(
        @Url url:String,
        @Part parts: List<MultipartBody.Part>,
        @HeaderMap headers: Map<String, String>
    ): Observable<Response<Void>>

    /**
     * Sends the request body unchanged as a PUT; callers read the outcome from the Response
     * status.
     */
    @PUT
    fun uploadFile(
        @Url url:String,
        @Body file: RequestBody,
        @HeaderMap headers: Map<String, String>
    ): Observable<Response<Void>>
}
