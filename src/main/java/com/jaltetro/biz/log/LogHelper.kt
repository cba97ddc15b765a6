/*
 * Sends log lines to Android logcat or to Bugly's log, and wraps Bugly's CrashReport setup, user
 * data and exception reporting. logMessage asks getTag for a label made of an optional prefix plus
 * the simple name of the first stack frame outside LogHelper. It then chooses the sink by the
 * platform constant and the method by the level constant. log packs its arguments into a JSON
 * object and writes it to BuglyLog under the fixed tag "JoJo". The instance methods hold no state
 * and only forward to CrashReport.
 */
package com.jaltetro.biz.log

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class LogHelper private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so every thread sees the same single instance; the
         * private constructor leaves this as the only way to get one.
         */
        private val mInstance: LogHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LogHelper() }

        val instance: LogHelper
            get() = mInstance

        // 打印日志级别
        //Off
        const val LEVEL_OFF = 0

        //Error
        const val LEVEL_ERROR = 1

        //Warn
        const val LEVEL_WARN = 2

        //Info
        const val LEVEL_INFO = 3

        //Debug
        const val LEVEL_DEBUG = 4

        //Verbose
        const val LEVEL_VERBOSE = 5

        // 打印日志平台
        /**
         * 腾讯Bugly
         */
        const val PLATFORM_BUYLY = 1

        /**
         * jojo 自有平台，日志输出在logcat
         */
        const val PLATFORM_JOJO = 2

        /**
         * Builds "prefix  SimpleName", e.g. tag "Net" called from com.a.b.Foo gives "Net  Foo";
         * with no tag it gives just "Foo".
         */
        private fun getTag(tag: String?): String? {
            val stackTrace = Throwable().stackTrace
            // Returns null only when the trace has fewer than three frames and no tag was given.
            if (stackTrace.size < 3 && TextUtils.isEmpty(tag)) {
                return null;
            }
            // The first frame outside LogHelper is read as the caller, whatever wrapper frames
            // lie between it and getTag.
            val className = stackTrace.firstOrNull {
                // Frames of the companion class are skipped too, because the static helpers run
                // inside LogHelper.Companion.
                it.className != LogHelper::class.java.name &&
                    it.className != LogHelper.Companion::class.java.name
            }?.className ?: return tag
            // When there is no dot, lastIndexOf gives -1, so the start index is 0 and the whole
            // name is kept.
            val i = className.lastIndexOf('.') + 1
            val suffixClassName = className.substring(i)
            return StringBuilder().run {
                tag?.also {
                    append(it).append("  ")
                }
                append(suffixClassName)

                // Below API 24, Android limits log tags to 23 characters, so a 30-character label
                // keeps only its first 23.
                if (length > 23 && Build.VERSION.SDK_INT < 24) {
                    substring(0, 23)
                } else
                    toString()
            }
        }

        /**
         * 初始化所需参数
         */
        fun initBugly(
            context: Context,
            appId: String,
            appChannel: String? = null,
            appVersion: String? = null,
            appPackageName: String? = null,
            deviceId: String = JoJoDevicesUtils.getUniqueDeviceId(),
            debugMode: Boolean = false
        ) {
            // A strategy is built only if at least one of channel, version or package name is
            // given; when all three are null, deviceId is not applied either.
            val userStrategy =
                if (appChannel == null && appVersion == null && appPackageName == null)
                    null
                else
                    CrashReport.UserStrategy(context.applicationContext).apply {
                        setAppChannel(appChannel)
                        setAppVersion(appVersion)
                        setAppPackageName(appPackageName)
                        setDeviceID(deviceId)
                    }

            // The application context is passed, so the SDK does not keep a reference to an
            // Activity.
            CrashReport.initCrashReport(context.applicationContext, appId, debugMode, userStrategy)
        }

        /**
         * 打印日志，平台为空时默认为PLATFORM_JOJO，等级为空时默认为LEVEL_VERBOSE
         * @param message 打印的消息，为空时打印空字符串
         * @param tag 日志tag，会拼接在调用者类名之前
         * @param level 打印日志等级
         * @param platform 日志显示平台
         */
        @JvmStatic
        fun logMessage(
            message: String? = null,
            tag: String? = null,
            level: Int = LEVEL_VERBOSE,
            platform: Int = PLATFORM_JOJO
        ) {
            // The label always ends in ":", e.g. "Net  Foo:", or just ":" when getTag returns
            // null.
            val label = StringBuilder().run {
                getTag(tag)?.also {
                    append(it)
                }
                append(":").toString()
            }

            val content = message ?: ""

            // 根据平台和日志级别打印日志
            if (platform == PLATFORM_BUYLY) {
                // In the Bugly branch, LEVEL_VERBOSE and any unlisted value are logged as errors.
                when (level) {
                    LEVEL_ERROR -> {
                        BuglyLog.e(label, content)
                    }
                    LEVEL_WARN -> {
                        BuglyLog.w(label, content)
                    }
                    LEVEL_INFO -> {
                        BuglyLog.i(label, content)
                    }
                    LEVEL_DEBUG -> {
                        BuglyLog.d(label, content)
                    }
                    else -> {
                        BuglyLog.e(label, content)
                    }
                }
            } else {
                // In the logcat branch, every value that is not listed, LEVEL_VERBOSE among them,
                // is logged at verbose.
                when (level) {
                    LEVEL_ERROR -> {
                        Log.e(label, content)
                    }
                    LEVEL_WARN -> {
                        Log.w(label, content)
                    }
                    LEVEL_INFO -> {
                        Log.i(label, content)
                    }
                    LEVEL_DEBUG -> {
                        Log.d(label, content)
                    }
                    else -> {
                        Log.v(label, content)
                    }
                }
            }
        }

        /**
         * 以JSON形式写入Bugly日志
         * @param tag 日志tag，为空时为"JoJo"
         * @param content 日志内容
         * @param level 日志等级，为空时为"debug"
         * @param type 日志类型，为空时为"generalLog"
         * @param time 时间戳
         *
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun log(
            tag: String? = null,
            content: String? = null,
            level: String? = "debug",
            type: String? = "generalLog",
            time: Long = System.currentTimeMillis()
        ) {
            // The JSON keeps the level as passed, e.g. "WARN", while the routing below compares a
            // lowercased copy.
            val jsonObject = JSONObject().apply {
                put("tag", tag ?: "JoJo")
                put("content", content ?: "")
                put("level", level ?: "debug")
                put("type", type ?: "generalLog")
                put("time", time)
            }

            // Locale.ROOT keeps the lowercasing independent of the device language. "fatal" and
            // "error" both go to BuglyLog.e, and any other string, e.g. "trace", writes nothing.
            when ((level ?: "debug").lowercase(Locale.ROOT)) {
                "fatal" -> {
                    BuglyLog.e("JoJo", jsonObject.toString())
                }
                "error" -> {
                    BuglyLog.e("JoJo", jsonObject.toString())
                }
                "warn" -> {
                    BuglyLog.w("JoJo", jsonObject.toString())
                }
                "info" -> {
                    BuglyLog.i("JoJo", jsonObject.toString())
                }
                "debug" -> {
                    BuglyLog.d("JoJo", jsonObject.toString())
                }
            }
        }

        @JvmStatic
        fun postException(type: Int, errorType: String, errorMessage: String, stackTrace: String) {
            // The extra data map always holds one entry with an empty key and an empty value.
            CrashReport.postException(type, errorType, errorMessage, stackTrace, mapOf("" to ""))
        }
    }

    /**
     * 返回 Bugly 记录的设备ID
     */
    fun sdkVersion(context: Context): String {
        // Despite the method name, this returns Bugly's device ID.
        return CrashReport.getDeviceID(context)
    }

    /**
     * 设置用户id
     */
    fun setUserIdentifier(userId: String) {
        CrashReport.setUserId(userId)
    }

    /**
     * 设置用户数据
     */
    fun setUserValue(context: Context, userKey: String, userValue: String) {
        CrashReport.putUserData(context, userKey, userValue)
    }

    /**
     * 查询当前设置的用户数据key列表，结果不返回
     */
    fun allUserValues(context: Context) {
        CrashReport.getAllUserDataKeys(context)
    }

    /**
     * 获取用户标签
     */
    fun currentTag(context: Context): Int {
        return CrashReport.getUserSceneTagId(context)
    }

    /**
     * 设置用户标签
     */
    fun setTag(context: Context, tag: Int) {
        CrashReport.setUserSceneTag(context, tag)
    }

    /**
     * 上报错误日志
     */
    fun reportError(throwable: Throwable) {
        // This does the same as reportException; both send the throwable as a caught exception.
        CrashReport.postCatchedException(throwable)
    }

    /**
     * 上报自定义异常日志
     */
    fun reportException(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }

    /**
     * 更新应用版本
     */
    fun updateAppVersion(context: Context, appVersion: String) {
        CrashReport.setAppVersion(context, appVersion)
    }

    /**
     * 模拟JAVA CRASH
     */
    fun testBuglyJavaCrash() {
        CrashReport.testJavaCrash()
    }

    /**
     * 模拟NATIVE CRASH
     */
    fun testBuglyNativeCrash() {
        CrashReport.testNativeCrash()
    }

    /**
     * 模拟ANR
     */
    fun testBuglyANRCrash() {
        CrashReport.testANRCrash()
    }
}
