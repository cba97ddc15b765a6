/*
 * Builds a Retrofit UpgradeService over a given OkHttpClient and exposes the upgrade calls as
 * RxJava Observables. Each public call goes through dispatch, which unwraps a BaseResponse into
 * its data or throws ServerError. The service is created on the first getApi call and then reused.
 * The base URL comes from customBaseUrl or, when that is null, from the environment set on
 * UpgradeManager.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.repository

import androidx.annotation.VisibleForTesting

import cn.ralneza.jaltetro.android.common.upgrade.UpgradeManager
import cn.ralneza.jaltetro.android.common.upgrade.network.api.UpgradeService
import cn.ralneza.jaltetro.android.common.upgrade.network.api.getBaseUrl
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.CheckUpdateRequestBean
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfoRequestBean
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.OperationError
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.PackageInfo
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.ServerError

import com.blankj.utilcode.util.DeviceUtils

import io.reactivex.Observable

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RemoteRepository(
        private val client: OkHttpClient,
        private val customBaseUrl: String? = null
) {

    companion object {
        private var instance: RemoteRepository? = null

        /**
         * When instance is null, builds a repository from UpgradeManager's client and custom base
         * URL.
         */
        fun me(): RemoteRepository = instance ?: RemoteRepository(
                UpgradeManager.okHttpClient,
                UpgradeManager.getCustomBaseUrl()
        )
    }

    private var service: UpgradeService? = null

    /**
     * customBaseUrl takes precedence, and only a null value falls back to the URL derived from
     * UpgradeManager.env.
     */
    private fun buildRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(customBaseUrl ?: getBaseUrl(UpgradeManager.env))
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Only code "SUCCESS" with non-null data passes through, and SUCCESS with null data gives
     * CODE_SERVER_ERROR. A ServerError thrown inside map reaches subscribers as onError.
     */
    private fun <T> dispatch(n: Observable<BaseResponse<T>>): Observable<T> = n.map {
        if ("SUCCESS" == it.code) {
            // 操作成功
            it.data ?: throw ServerError(OperationError(OperationError.CODE_SERVER_ERROR, "Server returned null data!"))
        } else {
            // 操作失败
            if (it.action.isNullOrBlank()) {
                // A null or blank action means a plain server failure. The message is used first,
                // then subMessage, then the fallback text.
                throw ServerError(OperationError(OperationError.CODE_SERVER_ERROR, it.message ?: it.subMessage ?: "Server error!"))
            } else {
                // A non-blank action maps to CODE_UNKNOWN_ERROR instead, with the same order for
                // choosing the message.
                throw ServerError(OperationError(OperationError.CODE_UNKNOWN_ERROR, it.message ?: it.subMessage ?: "Unknown error!"))
            }
        }
    }

    /**
     * Sends the bean as a JSON body together with the device ABI string.
     */
    fun checkNewVersion(body: CheckUpdateRequestBean): Observable<NewVersionInfo> =
            dispatch(
                    getApi().checkUpdate(
                            getABIs(),
                            body.toJsonRequestBody()
                    )
            )

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getApi(): UpgradeService {
        // Retrofit is built once per repository, and later calls return the cached service.
        if (this.service == null) {
            this.service = buildRetrofit(client).create(UpgradeService::class.java)
        }
        return this.service!!
    }

    /**
     * 获取客户端支持的 ABI，以 / 分隔
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getABIs(): String {
        // For example, ABIs arm64-v8a and armeabi-v7a build "arm64-v8a/armeabi-v7a/", and the
        // trailing slash is then removed. With no ABIs the result is empty.
        var abis = ""
        val availableABIs = DeviceUtils.getABIs()
        availableABIs.forEach {
            abis += "$it/"
        }
        return abis.removeSuffix("/")
    }

    /**
     * A null base MD5 is sent as an empty string, while the target name and code are passed on
     * even when null.
     */
    fun getPackageInfos(bean: NewVersionInfoRequestBean): Observable<List<PackageInfo>> =
            dispatch(
                    getApi().getApkPackageInfo(
                            bean.targetVersionName,
                            bean.targetVersionCode,
                            bean.baseVersionName,
                            bean.baseVersionCode,
                            bean.baseVersionMd5 ?: "",
                            bean.packageFileType
                    )
            )

}
