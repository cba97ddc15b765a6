/*
 * Sends Timber log calls to a destination chosen by build type. Debug builds keep Timber's
 * standard DebugTree output. Other builds forward each message to GeneralLogger at a matching
 * level.
 */
package com.jaltetro.nativeapp.util.log

import android.util.Log
import cn.ralneza.android.core.base.newlogger.api.GeneralLogger
import com.blankj.utilcode.util.AppUtils
import timber.log.Timber

class CalculateDebugTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (AppUtils.isAppDebug()) {
            super.log(priority, tag, message, t)
            return
        }

        // 非调试包，交给 GeneralLogger 记录
        xLog(priority, tag, message)
    }

    /**
     * Maps Android priorities to GeneralLogger levels. VERBOSE and any other priority, such as
     * ASSERT, fall back to debug. A non-null tag is set before logging; a null tag goes through
     * the untagged call.
     */
    private fun xLog(priority: Int, tag: String?, message: String) {
        when (priority) {
            Log.VERBOSE -> tag?.run {
                GeneralLogger.setTag(tag).d(message)
            } ?: GeneralLogger.d(message)
            Log.DEBUG -> tag?.run {
                GeneralLogger.setTag(tag).d(message)
            } ?: GeneralLogger.d(message)
            Log.INFO -> tag?.run {
                GeneralLogger.setTag(tag).i(message)
            } ?: GeneralLogger.i(message)
            Log.WARN -> tag?.run {
                GeneralLogger.setTag(tag).w(message)
            } ?: GeneralLogger.w(message)
            Log.ERROR -> tag?.run {
                GeneralLogger.setTag(tag).e(message)
            } ?: GeneralLogger.e(message)
            else -> tag?.run {
                GeneralLogger.setTag(tag).d(message)
            } ?: GeneralLogger.d(message)
        }
    }
}
