/*
 * Shows a live HH:MM:SS countdown to an end time given in epoch seconds. One shared ticker in the
 * companion emits on timerFlow every second. Each view collects it in its own viewScope, takes one
 * second off its remaining time per tick and redraws, then hides itself and runs its callback at
 * zero. Attach, detach and visibility changes stop or restart a view's collection, while stopTimer
 * ends the shared ticker.
 */
package com.jaltetro.lib.widgets.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class CountDownTextView(context: Context, attr: AttributeSet): AppCompatTextView(context, attr) {

    companion object {

        private val timerFlow = MutableSharedFlow<Long>()

        private var timerIsRunning = false

        private var timerScope: CoroutineScope = MainScope()

        private val unitLen = intArrayOf(60*60*1000, 60*1000, 1000, 1)


        /**
         * Splits a time in ms into hours, minutes and seconds, zero-padding values under 10 and
         * dropping leftover ms, so 3,725,500 gives 01:02:05. The builder is cleared and reused on
         * each call.
         */
        fun convertTime(builder: StringBuilder, time: Long): String {
            builder.clear()
            var xt = time
            var tempVal: Long
            for (i in 0..2) {
                if (xt >= unitLen[i]) {
                    tempVal = xt / unitLen[i]
                    xt -= tempVal*unitLen[i]
                    builder.append(if (tempVal >= 10) tempVal else "0${tempVal}")
                    if (i <= 1) {
                        builder.append(":")
                    }
                } else {
                    builder.append(if (i < 2) "00:" else "00")
                }
            }
            return builder.toString()
        }


        /**
         * The flag keeps a single ticker however many views start. A scope cancelled by stopTimer
         * is replaced here so the ticker can run again.
         */
        private fun startCore() {
            if (timerIsRunning) {
                Timber.e("定时器已经在启动")
                return
            }
            timerIsRunning = true
            if (!timerScope.isActive) {
                timerScope = MainScope()
            }
            // Shared ticker: emits the current time once per second to all collecting views
            timerScope.launch(Dispatchers.Default) {
                delay(1000)
                while (true) {
                    timerFlow.emit(System.currentTimeMillis())
                    delay(1000)
                }
            }
        }

        /** 停止计时 */
        fun stopTimer() {
            timerScope.cancel()
            timerIsRunning = false
        }
    }

    private var viewScope: CoroutineScope = MainScope()
    private var endTime = -1L
    private var finishCallback: (() -> Unit)? = null
    val timeSb = StringBuilder()

    private fun resetScope() {
        viewScope.cancel()
        viewScope = MainScope()
    }

    /**
     * Reattaching restarts from the stored end time, which recomputes the remaining time from the
     * clock.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (endTime > 0 && visibility == VISIBLE) {
            startTimer(endTime, finishCallback)
        }
    }

    override fun onDetachedFromWindow() {
        viewScope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Only this view's own visibility matters here, so changes on an ancestor are ignored.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView != this) return
        if (endTime <= 0) {
            Timber.d("endTime小于0")
            return
        }
        if (visibility == VISIBLE) {
            startTimer(endTime, finishCallback)
        } else {
            viewScope.cancel()
        }
    }

    /**
     * 校准时间
     * @param endTime 秒
     * @param finishCallback 回调
     */
    fun startTimer(endTime: Long, finishCallback: (() -> Unit)? = null) {
        if (endTime <= 0) {
            Timber.e("不启动定时器，endTime = $endTime")
            return
        }
        // endTime is in epoch seconds. A past end time shows zeros and is not stored, so
        // reattaching will not restart it.
        val endMill = endTime * 1000
        if (endMill < System.currentTimeMillis()) {
            Timber.w("结束时间不能比当前时间小")
            text = "00:00:00"
            return
        }
        this.endTime = endTime
        this.finishCallback = finishCallback
        // Remaining time is read from the clock only once here and is afterwards reduced by one
        // second per tick. For example, 5,500 ms shows 00:00:04 on the first tick and expires on
        // the sixth.
        var diffTime = abs(endMill - System.currentTimeMillis())
        // Cancels any earlier collector so that a restart never counts down twice.
        resetScope()
        startCore()
        viewScope.launch {
            timerFlow.collectLatest {
                diffTime -= 1000
                if (diffTime <= 0) {
                    Timber.e("diffTime 小于0，diffTime = $diffTime")
                    // Hiding the view also triggers onVisibilityChanged, which cancels viewScope
                    // and ends this collection.
                    visibility = GONE
                    finishCallback?.invoke()
                    return@collectLatest
                }
                text = convertTime(timeSb, diffTime)
            }
        }
    }



}
