/*
 * Runs an Observable's upstream work on the IO scheduler and delivers its events on the main
 * thread.
 */
package cn.ralneza.jaltetro.android.common.upgrade.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.ioToMain(): Observable<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
