/*
 * Switches the app's network environment and uploads images on request over the bridge. The
 * environment call turns an integer code into an index and a name, then pushes them into the
 * cache, the environment helper and the environment manager. The upload call sends a local JPEG
 * and replies with the result. Both endpoints return an Observable carrying a response string, and
 * one lazily created instance is shared through instance().
 */
package com.jaltetro.bridge.net

import androidx.annotation.Keep
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.tools.EnvironmentExt
import com.jaltetro.bridge.tools.toJSONObject
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.nativeapp.up.UploadScene
import com.jaltetro.nativeapp.util.Uploader
import com.jaltetro.nativeapp.util.cache.CacheUtils
import io.reactivex.Observable
import org.json.JSONObject
import timber.log.Timber

@Keep
@ApiPath(path = "jojo://com.jaltetro.bridge.net.CalculateGameHandler")
class CalculateGameHandler : BridgeApi() {

    companion object {
        /**
         * SYNCHRONIZED lazy mode ensures concurrent first calls still build only one handler.
         */
        private val INSTANCE: CalculateGameHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CalculateGameHandler() }

        @JvmStatic
        fun instance(): CalculateGameHandler = INSTANCE
    }

    @ApiEndpoint
    fun switcherGlobalEnvironment(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：全局切换网络    $params    $reqSn")
        val environmentBean = params.toJSONObject()
        // optInt falls back to 0 when the key is absent or not numeric, which selects RELEASE.
        val env: Int = environmentBean.optInt("environment", 0)
        // 0 = RELEASE, 1 = FAT, 2 = DEV, 3 = UAT
        val envIndex = when (env) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            else -> {
                // Any value outside 1..3, such as 7 or -1, maps to index 0.
                0
            }
        }
        // The name must stay paired with the index; for example, code 2 gives index 2 and "DEV".
        val environmentName = when (env) {
            1 -> {
                "FAT"
            }
            2 -> {
                "DEV"
            }
            3 -> {
                "UAT"
            }
            else -> {
                "RELEASE"
            }
        }
        CacheUtils.switchEnvironment(envIndex)
        EnvironmentExt.switchEnvironment(envIndex)
        EnvironmentManager.env = environmentName
        // The reply always reports success with an empty object, whatever code was sent.
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun uploadFile(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：图片上传    $params    $reqSn")
        val bean = JSONObject(params)
        // If the path is absent or empty, the call returns a parameter error and no upload starts.
        val path = bean.optString("path").takeIf { it.isNotEmpty() } ?: return Observable.just(responseErrorParams("path"))
        // The upload runs only when subscribed and emits exactly one item before completing.
        return Observable.create { emitter ->
            Uploader.upload(path,
                UploadScene.UPLOAD_TAKE_PICTURE_QUESTIONS.strategyUrl,
                "image/jpeg",
                "jpg") { code: Int, message: String, url: String? ->
                if (code == 200 && url != null) {
                    emitter.onNext(responseSuccess(mapOf("code" to code, "url" to url)))
                    emitter.onComplete()
                } else {
                    // Failures also use a success envelope, so callers must inspect the code
                    // field.
                    emitter.onNext(responseSuccess(mapOf("code" to code, "message" to message)))
                    emitter.onComplete()
                }
            }
        }
    }
}
