/*
 * Adds click helpers on View: both listener overloads wrap the callback in OnSingleClickListener,
 * and throttleFirst turns clicks off on the main thread for a suspended delay before turning them
 * back on.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.click

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 设置View单点击事件
 */
fun View.setOnSingleClickListener(l: (View) -> Unit) {
    // Each call makes a new wrapper, so its 600 ms window starts fresh.
    setOnClickListener(OnSingleClickListener(l))
}

/**
 * 节流处理 按钮点击的时候 点击具有有效时间
 */
suspend fun View.throttleFirst(delayMillis: Long = 400L) {
    //切到 Main 线程
    withContext(Dispatchers.Main) {
        //1.开始第一次点击 关闭响应
        isClickable = false
        //2.等待节流时间
        delay(delayMillis)  //挂起
        //3. 开启响应
        isClickable = true
    }
}

fun View.setOnSingleClickListener(l: View.OnClickListener) {
    setOnClickListener(OnSingleClickListener(l))
}
