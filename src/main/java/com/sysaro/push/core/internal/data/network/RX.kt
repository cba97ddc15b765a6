/*
 * Reusable RxJava transformers for request chains: io() runs both subscription and delivery on the
 * io scheduler, and retry() resubscribes after an error through RetryWithDelay.
 */
package com.sysaro.push.core.internal.data.network

import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers

object RX {

    /**
     * 订阅与观察都切换到同一调度线程
     */
    fun <T> io(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            // Because observeOn also uses io, subscriber callbacks run off the main thread, and
            // any UI work must switch threads itself.
            it.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        }
    }

    /**
     * 失败后延迟重试
     */
    fun <T> retry(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.retryWhen(RetryWithDelay(3, 1))
        }
    }

}
