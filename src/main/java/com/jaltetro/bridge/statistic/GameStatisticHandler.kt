/*
 * Exposes analytics operations as bridge endpoints: most @ApiEndpoint methods take a JSON string
 * in @ApiData plus a request serial number, pull the needed fields out, pass them to
 * StatisticHelper, and emit one response string from responseSuccess or responseErrorParams. Apart
 * from getOAID, each endpoint finishes its calls synchronously and returns Observable.just.
 * getOAID defers its work to subscription on the io scheduler and delivers on the main thread. The
 * optional constructor lambda is the class's only state and, when given, replaces StatisticHelper
 * as the OAID source.
 */
package com.jaltetro.bridge.statistic

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.ktx.toJSONObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import timber.log.Timber

/**
 * oaidProvicder, when supplied, is invoked on an io thread each time a getOAID result is
 * subscribed.
 */
@ApiPath(path = "jojo://com.jaltetro.bridge.statistic.GameStatisticHandler")
class GameStatisticHandler(private val oaidProvicder: (() -> String?)? = null): BridgeApi() {

    /**
     * Round-trips the map through Gson text into org.json; a null map or any parse failure yields
     * an empty JSONObject instead of an exception.
     */
    private fun toJSONObject(map: Map<String, Any?>?): JSONObject {
        val jsonStr = GsonUtils.toJson(map)
        return try {
            JSONObject(jsonStr)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    @ApiEndpoint
    fun clearUserId(): Observable<String> {
        Timber.e("Bridge==>  clearUserId")
        StatisticHelper.clearUserId()
        // An empty Any() is the success payload because these endpoints have nothing to return.
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun clearUserTag(): Observable<String> {
        Timber.e("Bridge==>  clearUserTag")
        StatisticHelper.clearUserTag(Utils.getApp())
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun eventTimerEnd(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  eventTimerEnd  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        // optString returns "" rather than null for a missing key, so only unparsable params (obj
        // null) give the error; {} starts or ends a timer named "".
        val eventId = obj?.optString("eventId") ?: return Observable.just(responseErrorParams("eventId"))
        val properties = obj.optJSONObject("properties")
        StatisticHelper.eventTimerEnd(eventId, properties)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun eventTimerStart(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  eventTimerStart  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        val eventId = obj?.optString("eventId") ?: return Observable.just(responseErrorParams("eventId"))
        StatisticHelper.eventTimerStart(eventId)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun getOAID(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  getOAID  params:$params  reqSn:$reqSn")
        // Observable.create defers the lookup until subscription, so the provider or
        // StatisticHelper.getOaid runs on the io scheduler set below.
        return Observable.create<String> {
            val provider = oaidProvicder
            if (provider != null) {
                // A null from the provider is sent as a null oaid, whereas the fallback path below
                // substitutes an empty string.
                it.onNext(responseSuccess(mapOf("oaid" to provider.invoke() as Any?)))
                it.onComplete()
            } else {
                StatisticHelper.getOaid { oaid ->
                    it.onNext(responseSuccess(mapOf("oaid" to (oaid ?: ""))))
                    it.onComplete()
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @ApiEndpoint
    fun handleSchemeUrl(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  handleSchemeUrl  params:$params  reqSn:$reqSn")
        // Acknowledges success without reading params.
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun initSensors(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  pageTimerEnd  params:$params  reqSn:$reqSn")
        // The elvis after the if/else covers both branches: an empty string and a Gson failure
        // both end in the generic parameter error.
        val args = if (TextUtils.isEmpty(params)) {
            null
        } else {
            try {
                GsonUtils.fromJson(params, SensorsInitArgs::class.java)
            } catch (e: Exception) {
                null
            }
        } ?: return Observable.just(responseErrorParams())
        val serverUrl = args.serverUrl.orEmpty()
        // isAgree is on only when explicitly true, while enableLog and trackEvent are off only
        // when explicitly false; {"serverUrl":"u"} gives isAgree false, enableLog true, trackEvent
        // true.
        val isAgree = args.isAgree == true
        val enableLog = args.enableLog != false
        val trackEvent = args.trackEvent != false
        val properties = args.properties?.let { toJSONObject(it) }
        StatisticHelper.initSensors(serverUrl, isAgree, enableLog, trackEvent, properties)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun initUmeng(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  pageTimerEnd  params:$params  reqSn:$reqSn")
        // Returns success without reading params or calling StatisticHelper.
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun pageTimerEnd(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  pageTimerEnd  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        val pageName = obj?.optString("pageName") ?: return Observable.just(responseErrorParams("pageName"))
        val properties = obj.optJSONObject("properties")
        StatisticHelper.pageTimerEnd(pageName, properties)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun pageTimerStart(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  pageTimerStart  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        val pageName = obj?.optString("pageName") ?: return Observable.just(responseErrorParams("pageName"))
        StatisticHelper.pageTimerStart(pageName)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun setLogEnabled(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  setLogEnabled  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        // optBoolean gives false for a missing key, and unparsable params also fall back to false,
        // so bad input turns logging off instead of failing.
        val isEnabled = obj?.optBoolean("isEnabled") ?: false
        StatisticHelper.setLogEnabled(isEnabled)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun setUserId(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  setUserId  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        // takeIf rejects the "" that optString returns for a missing key, so {} gets the userId
        // error here, unlike the timer endpoints.
        val userId = obj?.optString("userId")?.takeIf { it.isNotEmpty() } ?: return Observable.just(responseErrorParams("userId"))
        StatisticHelper.setUserId(userId)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun setUserTag(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  setUserTag  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        // optJSONObject returns null for a missing or non-object tag, which produces the tag
        // error.
        val tag = obj?.optJSONObject("tag") ?: return Observable.just(responseErrorParams("tag"))
        StatisticHelper.setUserTag(Utils.getApp(), tag)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun trackAppInstall(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  trackAppInstall  params:$params  reqSn:$reqSn")
        val obj = params.toJSONObject()
        // Nothing is required: unparsable params or missing properties send null to
        // trackAppInstall.
        val properties = obj?.optJSONObject("properties")
        StatisticHelper.trackAppInstall(properties)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun trackEvent(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  trackEvent  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) {
            null
        } else {
            try {
                GsonUtils.fromJson(params, TrackEventArgs::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // Empty or malformed params (args null) and a missing eventId both give the eventId error.
        val eventId = args?.eventId ?: return Observable.just(responseErrorParams("eventId"))
        // With a properties map, that map is converted and sent; without one, the whole params
        // object, eventId included, becomes the properties, so {"eventId":"a","x":1} tracks "a"
        // with {"eventId":"a","x":1}.
        args.properties?.let {
            StatisticHelper.trackEvent(eventId, toJSONObject(it))
        } ?: StatisticHelper.trackEvent(eventId, JSONObject(params))
        return Observable.just(responseSuccess(Any()))
    }


}
