/*
 * Dispatches hybrid-bridge URIs to annotated methods of a subclass and sends each result back
 * through the hybrid's script bridge. handleUri takes an endpoint name from the URI path and
 * resolves it through getEndpoint, which scans the subclass by reflection and caches matches by
 * name. It then runs the method on the main thread under a timeout. handleResult unwraps the
 * returned value and reports it, tagged with the request serial number.
 */
package com.jaltetro.bridge.api

import android.annotation.SuppressLint
import android.net.Uri
import android.util.ArrayMap
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.api.collection.Endpoint
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.core.Hybrid
import com.jaltetro.bridge.core.ScriptBridge
import com.jaltetro.bridge.core.UriHandler
import com.jaltetro.bridge.dto.MediatorResult
import com.jaltetro.bridge.dto.ResultSuccess
import com.jaltetro.mediator.base.AndroidMediator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * bridge api entity.
 */
abstract class BridgeApi : UriHandler {

    /**
     * While null, every result and error report is skipped without reaching the script side.
     */
    internal var hybrid: Hybrid? = null
    /**
     * Caches endpoints by method name; a null entry counts as a miss, so unknown names are scanned
     * again on each call.
     */
    private val endpoints = ArrayMap<String, Endpoint?>()

    private fun generateEndpoint(path: String): Endpoint? {
        var endpoint: Endpoint? = null
        val declaredMethods = this.javaClass.methods
        for (method in declaredMethods) {
            // Scans public methods, inherited ones included; if several annotated methods share
            // the name, the last one listed wins.
            if (method.isAnnotationPresent(ApiEndpoint::class.java) && method.name == path) {
                endpoint = Endpoint(this, method)
            }
        }
        endpoints[path] = endpoint
        return endpoint
    }

    private fun getEndpoint(path: String): Endpoint? {
        val endpoint = endpoints[path]
        return if (null == endpoint) {
            generateEndpoint(path)
        } else endpoint
    }

    @SuppressLint("CheckResult")
    private fun handleResult(result: Any?, reqSn: String) {
        // An Observable is subscribed on the io scheduler, and each emitted item is reported on
        // its own; a MediatorResult sets the recycle flag through recycleCallback, and any other
        // value passes true.
        if (result is Observable<*>) {
            result.subscribeOn(Schedulers.io())
                .subscribe({ data ->
                if (data is MediatorResult)
                    hybrid?.scriptBridge?.invoke(data, reqSn, data.recycleCallback)
                else
                    hybrid?.scriptBridge?.invoke(data, reqSn, true)
            }, { e ->
                hybrid?.scriptBridge?.invoke(e.message ?: "", reqSn, true)
                e.printStackTrace()
            })
        } else if (result is MediatorResult){
            hybrid?.scriptBridge?.invoke(result, reqSn, result.recycleCallback)
        } else if (result !is Endpoint) {
            hybrid?.scriptBridge?.invoke(result, reqSn, true)
        } else {
            // An Endpoint here means the method returned null (see the map in handleUri), so a
            // plain success is reported.
            hybrid?.scriptBridge?.invoke(ResultSuccess(), reqSn, true)
        }
    }

    @SuppressLint("CheckResult")
    override fun handleUri(engineType: MediatorInterface.GameEngineType, uri: Uri) {
        // Takes the last path segment, so segments [EnvApi, getVersion] give getVersion; a single
        // segment is used as is.
        val endpointName = if (uri.pathSegments.size > 1) {
            uri.pathSegments[uri.pathSegments.size - 1]
        } else {
            uri.pathSegments[0]
        }
        val parameter = uri.getQueryParameter(KEY_PARAMETER)
        val reqSn = uri.getQueryParameter(KEY_REQUEST_SN)
        val endpoint = getEndpoint(endpointName)
        // If the serial is missing, the error is still sent, with an empty serial.
        if (reqSn.isNullOrEmpty() || null == endpoint) {
            hybrid?.scriptBridge?.invoke("reqSn or endpoint is null.", reqSn ?: "", true)
            return
        }
        // Records the engine type under reqSn with the mediator before the endpoint runs.
        AndroidMediator.getInstance().putRecycleCallback(reqSn, engineType)
        // RxJava 2 rejects null from map, so a null return is replaced by the endpoint itself,
        // which handleResult turns into ResultSuccess.
        Observable.just(endpoint)
            .map { t -> t.invoke(parameter, reqSn) ?: t }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            // 默认执行超时时间
            .timeout(60, TimeUnit.SECONDS)
            .subscribe({ result ->
                handleResult(result, reqSn)
            }, { e ->
                hybrid?.scriptBridge?.invoke(e.message ?: "", reqSn, true)
                // Endpoint exceptions, and a TimeoutException after 60 seconds, send their message
                // to the script side, or an empty string when there is none.
                e.printStackTrace()
            })
    }

    companion object {
        /**
         * The query value under this key is the raw argument string passed to Endpoint.invoke;
         * req_sn carries the request serial.
         */
        private const val KEY_PARAMETER = "param"
        private const val KEY_REQUEST_SN = "req_sn"
    }
}
