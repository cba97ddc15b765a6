/*
 * Supplies ObservableTransformers for compose() that subscribe upstream on the RxJava io
 * scheduler. all2io also delivers results on io, while io2main delivers them on the Android main
 * thread.
 */
package cn.ralneza.jaltetro.android.base.network.retrofit.adapter.rxjava2

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxJava2Util {

    fun <T> all2io(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        }
    }

    fun <T> io2main(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
