/*
 * Bridge endpoint that starts an in-app version-update check and returns its outcome as a stream
 * of JSON strings. checkVersionUpdate needs the top activity to be a FragmentActivity, which
 * becomes the lifecycle owner for the check. Otherwise it immediately emits a single
 * parameter-error response. When the activity is valid, the request params flow into
 * checkNewVersion, which emits a result once the upgrade listener reports an outcome and then
 * completes.
 */
package com.jaltetro.bridge.upgrade

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.upgrade.UpgradeHandler")
class GameUpgradeHandler : BridgeApi() {

    @ApiEndpoint
    fun checkVersionUpdate(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  checkVersionUpdate params:${params}  reqSn:${reqSn}")
        val topActivity = ActivityUtils.getTopActivity()
        // The is-check already fails for null, so a null activity and any non-FragmentActivity
        // both take this branch.
        if (topActivity == null || topActivity !is FragmentActivity) {
            Timber.w("JoJo  >>>  checkVersionUpdate  >>>  topActivity is null or not AppCompatActivity")
            return Observable.just(responseErrorParams("topActivity is null or not AppCompatActivity"))
        }
        // Both subscription and observation use AndroidSchedulers.mainThread(). Completion comes from
        // the upgrade listener callbacks.
        return Observable.just(params)
            .checkNewVersion(topActivity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Runs after a listener callback calls onComplete, or after the single early
                // response from checkNewVersion completes.
                Timber.e("当前版本更新事件流已经结束:${params}  ${reqSn}")
            }
    }

}
