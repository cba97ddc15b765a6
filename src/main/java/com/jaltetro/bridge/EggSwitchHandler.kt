/*
 * Exposes a bridge endpoint that reports whether the egg switch is on. The returned Observable is
 * cold, so each subscription asks InfoEggUtil again using the current top activity.
 */
package com.jaltetro.bridge

import androidx.annotation.Keep
import com.blankj.utilcode.util.ActivityUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.lib.info.InfoEggUtil
import io.reactivex.Observable
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.egg.switch")
@Keep
class EggSwitchHandler: BridgeApi() {

    /**
     * cocos调用，检查彩蛋总开关
     */
    @ApiEndpoint
    fun eggOpenCheck(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        // params and reqSn are only logged here.
        Timber.e("==>> Cocos --> 检查彩蛋开关    $params    $reqSn")
        // Emits one success response mapping eggIsShow to the callback's value, then completes; if
        // the callback never fires, nothing is emitted.
        return Observable.create<String> { emitter ->
            InfoEggUtil.eggSwitch(ActivityUtils.getTopActivity()) {
                emitter.onNext(responseSuccess(
                    mapOf("eggIsShow" to it)
                ))
                emitter.onComplete()
            }

        }
    }

}
