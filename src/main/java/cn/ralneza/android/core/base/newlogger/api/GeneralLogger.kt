/*
 * Collects leveled log messages from callers and forwards each one, tagged with a caller-derived
 * or explicitly set tag, to a shared WorkLogger. Every level method goes through log, which builds
 * a general log bean and silently drops it while workLogger is null. initWorkLogger must therefore
 * run before anything is sent.
 */
package cn.ralneza.android.core.base.newlogger.api

import android.os.Build
import cn.ralneza.android.core.base.newlogger.entity.LogBeanFactory
import cn.ralneza.android.core.base.newlogger.logger.ILogger
import cn.ralneza.android.core.base.newlogger.logger.WorkLogger
import java.util.regex.Pattern
import okhttp3.OkHttpClient

object GeneralLogger : ILogger {
    /**
     * Matches trailing anonymous-class suffixes such as "$1" or "$1$2" at the end of a simple
     * class name.
     */
    private val ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$")
    private const val MAX_TAG_LENGTH = 23
    private val fqcnIgnore = listOf(GeneralLogger::class.java.name)
    /**
     * Holds a one-shot tag per thread. setTag stores it, and the next getTag on that thread
     * consumes and clears it.
     */
    private val tagLocal = ThreadLocal<String>()
    var workLogger: WorkLogger? = null

    private fun createStackElementTag(element: StackTraceElement): String {
        var tag = element.className.substringAfterLast('.')
        val m = ANONYMOUS_CLASS.matcher(tag)
        // For class "com.x.MainActivity$onCreate$1", the simple name "MainActivity$onCreate$1"
        // becomes "MainActivity$onCreate".
        if (m.find()) {
            tag = m.replaceAll("")
        }
        // Below API 24 the tag is cut to its first 23 characters.
        if (tag.length > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tag = tag.substring(0, MAX_TAG_LENGTH)
        }
        return tag
    }

    fun initWorkLogger(
        okHttpClient: OkHttpClient,
        workKey: String? = null,
        workSecret: String? = null
    ) {
        workLogger = WorkLogger.getInstance(okHttpClient, workKey, workSecret)
    }

    private fun log(message: String, level: String) {
        workLogger?.log(
            LogBeanFactory.createGeneralLog(
                getTag(),
                message,
                level
            )
        )
    }

    override fun d(message: String) {
        log(message, "DEBUG")
    }

    override fun e(message: String) {
        log(message, "ERROR")
    }

    override fun f(message: String) {
        log(message, "FATAL")
    }

    override fun getTag(): String {
        val tag = tagLocal.get()
        if (tag != null) {
            tagLocal.remove()
            return tag
        }

        val fqcns = Throwable().stackTrace
        // The stack starts inside this object (getTag, log, then the level method), so the first
        // frame from another class is the caller. first throws if no such frame exists.
        val fqcn = fqcns.first { it.className !in fqcnIgnore }
        return createStackElementTag(fqcn)
    }

    override fun i(message: String) {
        log(message, "INFO")
    }

    override fun setTag(tag: String): GeneralLogger {
        tagLocal.set(tag)
        return this
    }

    override fun w(message: String) {
        log(message, "WARN")
    }
}
