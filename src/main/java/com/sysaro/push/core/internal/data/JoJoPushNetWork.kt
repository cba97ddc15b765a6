/*
 * Declares the two server calls, channel binding and feedback; each takes string parameters such
 * as those RequestParamBuilder builds and returns an RxJava Observable of BindJoJoPushResult.
 */
package com.sysaro.push.core.internal.data

import io.reactivex.Observable

import java.io.IOException
import java.util.HashMap

/**
 * 网络操作
 */
interface JoJoPushNetWork {

    @Throws(IOException::class)
    fun bindPushChannel(params: HashMap<String, String>): Observable<BindJoJoPushResult>

    fun feedBack(params: HashMap<String, String>):Observable<BindJoJoPushResult>
}
