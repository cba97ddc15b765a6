package com.sysaro.push.core.internal.data.network

import a6.a_2

import io.reactivex.t_2

object RX {

    /**
     * 订阅与观察都切换到同一调度线程
     */
    fun <T> io(): t_2<T, T> {
        return t_2 {
            // subscribeOn and observeOn get the same scheduler, so upstream work and downstream
            // callbacks share it.
            it.subscribeOn(a_2.c())
                .observeOn(a_2.c())
        }
    }

    /**
     * 失败后延迟重试
     */
    fun <T> retry(): t_2<T, T> {
        return t_2 {
            it.retryWhen(RetryWithDelay(3, 1))
        }
    }

}
