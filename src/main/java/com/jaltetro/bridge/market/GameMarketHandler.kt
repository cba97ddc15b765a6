/*
 * A bridge endpoint, reached through its ApiPath, that parses JSON market arguments and opens the
 * market. It answers with a single JSON response string wrapped in an Observable. A direct request
 * first clears GameMarketCaller's pending auto-open arguments. Empty or unparseable params produce
 * an immediate error response. Otherwise ShopUtil.openMarket runs in a main-scope coroutine, and
 * its callbacks emit the result and complete the stream.
 */
package com.jaltetro.bridge.market

import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.market.GameMarketHandler")
class GameMarketHandler : BridgeApi() {
    /**
     * Coroutines launched here run on the main dispatcher, so ShopUtil.openMarket and its
     * callbacks start on the main thread.
     */
    private val scope = MainScope()

    @ApiEndpoint
    fun openMarket(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>> openMarket  params:$params  reqSn:$reqSn")
        // Discarding the stored arguments keeps a later autoOpenMarket call from opening a second
        // market after this request.
        GameMarketCaller.marketAutoOpenArgs = null
        // An empty string and a JSON parse exception both end as null, which returns
        // responseErrorParams.
        val marketArgs: MarketArgs? = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, MarketArgs::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        return if (marketArgs == null) {
            Observable.just(responseErrorParams())
        } else {
            // Each callback path emits one response and then completes. A failed state callback
            // passes its errMsg into the error response.
            Observable.create<String> { emitter ->
                scope.launch {
                    ShopUtil.openMarket(
                        marketArgs = marketArgs,
                        stateCallback = { openSuccess, errMsg ->
                            if (openSuccess) {
                                emitter.onNext(responseSuccess(Any()))
                                emitter.onComplete()
                            } else {
                                emitter.onNext(responseErrorParams(errMsg))
                                emitter.onComplete()
                            }
                        },
                        openImpl = { _url, title ->
                            CalculateMarketActivity.launch(ActivityUtils.getTopActivity(), _url, title, null, false)
                            emitter.onNext(responseSuccess(Any()))
                            emitter.onComplete()
                        }
                    )
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
