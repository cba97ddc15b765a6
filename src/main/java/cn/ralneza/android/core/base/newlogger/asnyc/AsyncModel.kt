/*
 * Runs work on a named background HandlerThread: start() launches it, and once its looper is ready
 * onPrepared() creates a handler that passes messages to onHandleMessage() and schedules a task
 * repeating every LogManager.realTimeUploadInterval. stop() calls quitSafely, so messages already
 * due still run but delayed ones, including the next upload, are dropped.
 */
package cn.ralneza.android.core.base.newlogger.asnyc

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import cn.ralneza.android.core.base.newlogger.api.LogManager

abstract class AsyncModel(name: String) {
    // Worker thread; once its looper is ready the handler is set up in onPrepared()
    internal val asyncThread: HandlerThread = object : HandlerThread(name) {
        override fun onLooperPrepared() {
            super.onLooperPrepared()
            this@AsyncModel.onPrepared()
        }
    }
    /**
     * Stays null until onPrepared() runs on the worker thread, so code using it earlier must
     * handle null.
     */
    protected var asyncHandler: Handler? = null
    protected var needCreateNewRealTimeLogFile = true
    protected var currRealTimeLogFileCreateTime: Long? = null

    open fun onPrepared() {
        asyncHandler = object : Handler(asyncThread.looper) {
            override fun handleMessage(msg: Message) {
                onHandleMessage(msg)
            }
        }.also {
            it.postDelayed(runnable, LogManager.realTimeUploadInterval)
        }
    }

    open fun onHandleMessage(msg: Message) {}

    open fun start() {
        asyncThread.start()
    }

    open fun stop() {
        asyncThread.quitSafely()
    }

    // Periodically requests a new real-time log file and uploads the current one
    private val runnable = object : Runnable {
        override fun run() {
            needCreateNewRealTimeLogFile = true
            uploadRealTimeFile()
            // Reposting itself keeps the cycle going until the looper quits.
            asyncHandler?.postDelayed(this, LogManager.realTimeUploadInterval)
        }

    }

    open fun uploadRealTimeFile() {

    }
}
