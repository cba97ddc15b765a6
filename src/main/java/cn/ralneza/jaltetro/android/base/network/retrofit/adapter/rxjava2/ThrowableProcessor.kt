package cn.ralneza.jaltetro.android.base.network.retrofit.adapter.rxjava2

import retrofit2.Call
import x0.m_2

/**
 *desc: 存放发生异常的时的信息.
 */
class ThrowableProcessor {
    companion object{
        @JvmStatic
        fun <T> changeMessage(throwable: Throwable, call: Call<T>) {
            try {
                val detailMessage = throwable.message + " | url:" + call.request().url()
                m_2.n(throwable).d("detailMessage",detailMessage)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
