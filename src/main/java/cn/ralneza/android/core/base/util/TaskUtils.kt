/*
 * Wraps one Handler for one-shot delayed calls and a single repeating task. The loop runnable runs
 * its task and then reposts itself after time milliseconds. cancelTask clears everything posted on
 * this handler, including pending delayed calls.
 */
package cn.ralneza.android.core.base.util

import android.os.Handler

class TaskUtils {

    companion object{

        fun Create(): TaskUtils {
            return TaskUtils()
        }

    }

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the instance must be built
     * on a thread that has one.
     */
    var handler: Handler = Handler()

    var runnable: MyRunnable? = null
    var time: Long = 0

    // 取消正在执行的任务
    fun cancelTask() {
        handler.removeCallbacksAndMessages(null)
        runnable = null
    }

    fun starDelayTask(method: () -> Unit, delay: Long) {
        handler.postDelayed({ method() }, delay)
    }

    fun starLoopTask(method: () -> Unit, time: Long) {
        if (this.runnable == null) {
            this.runnable = MyRunnable()
        }
        this.time = time
        this.runnable!!.task = method
        // Removing the pending runnable before posting replaces the running loop with the new task
        // and interval instead of adding a second loop.
        handler.removeCallbacks(this.runnable!!)
        handler.postDelayed(this.runnable!!, 0)
    }

    inner class MyRunnable : Runnable {
        lateinit var task: () -> Unit
        override fun run() {
            task()
            // The interval is read on each run, so a later starLoopTask call also changes the
            // delay of the loop already running.
            handler.postDelayed(this, time)
        }
    }

}
