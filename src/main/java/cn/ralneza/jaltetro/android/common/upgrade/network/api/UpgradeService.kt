/*
 * Declares the Retrofit endpoints for the upgrade check and the package lookup, each returning an
 * RxJava Observable of a BaseResponse wrapper. checkUpdate posts a prebuilt request body and sends
 * the device ABI list in a custom header. getApkPackageInfo sends the target and base version
 * details as query parameters.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.api

import cn.ralneza.jaltetro.android.common.upgrade.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.PackageInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface UpgradeService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL.
     */
    @POST(CHECK_UPDATE)
    fun checkUpdate(
        @Header("TM-UserAgent-androidAbis") androidAbis: String,
        @Body body: RequestBody
    ): Observable<BaseResponse<NewVersionInfo>>

    /**
     * Get package information
     */
    @GET(PACKAGE_INFOS)
    fun getApkPackageInfo(
        @Query("targetVersionName") targetVersionName: String?,
        @Query("targetVersionCode") targetVersionCode: Int?,
        @Query("baseVersionName") baseVersionName: String?,
        @Query("baseVersionCode") baseVersionCode: Int,
        @Query("baseVersionMd5") baseVersionMd5: String?,
        @Query("packageFileType") packageFileType: String?
    ): Observable<BaseResponse<List<PackageInfo>>>
}
