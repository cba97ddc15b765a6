/*
 * Appends the failing call's request URL to a throwable's message by writing its detailMessage
 * field through reflection. Any failure there is printed and swallowed, and the message is left as
 * it was.
 */
package cn.ralneza.jaltetro.android.base.network.retrofit.adapter.rxjava2

import retrofit2.Call
import com.blankj.utilcode.util.ReflectUtils

/**
 *desc: 存放发生异常的时的信息.
 */
class ThrowableProcessor {
    companion object{
        @JvmStatic
        fun <T> changeMessage(throwable: Throwable, call: Call<T>) {
            try {
                val detailMessage = throwable.message + " | url:" + call.request().url
                ReflectUtils.reflect(throwable).field("detailMessage",detailMessage)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
