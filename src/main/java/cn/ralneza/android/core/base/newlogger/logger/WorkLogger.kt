/*
 * Sends one LogBean to several outputs depending on its level string. log() first serializes the
 * bean to JSON merged with LogManager.extraData, then adds a "content:" prefix. In debug builds
 * only, the raw content also goes to logcat. INFO, WARN, ERROR and FATAL go to Mars xlog, while
 * DEBUG reaches logcat only. ERROR and FATAL additionally go either to real-time logging or to
 * local saving through LoggerRunner, depending on a LogManager flag.
 */
package cn.ralneza.android.core.base.newlogger.logger

import android.util.Log

import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.android.core.base.newlogger.entity.LogBean
import cn.ralneza.android.core.base.newlogger.runner.LoggerRunner
import cn.ralneza.android.core.base.util.ktx.single.SingletonThreeArgsHolder

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils

import com.google.gson.reflect.TypeToken

import com.tencent.mars.xlog.Log as MarsLog

import okhttp3.OkHttpClient

class WorkLogger(okHttpClient: OkHttpClient, logDir: String? = null, logFileName: String? = null) {

    /**
     * Built from the same constructor arguments; save() delegates to it.
     */
    internal var loggerRunner: LoggerRunner = LoggerRunner(
        okHttpClient, logDir, logFileName
    )

    // Serializes the bean and merges the global extra data into it; null on any failure.
    private fun getFinalLog(bean: LogBean): String? {
        return try {
            val json = GsonUtils.toJson(bean)
            val type = object : TypeToken<HashMap<String, String>>() {}.type
            val mapJson = GsonUtils.fromJson<HashMap<String, String>>(json, type)
            // Extra entries overwrite bean fields with the same key, so an extra "tag" replaces
            // the bean's own tag in the output.
            LogManager.extraData.forEach { entry ->
                mapJson[entry.key] = entry.value
            }
            GsonUtils.toJson(mapJson)
        } catch (e: Exception) {
            null
        }
    }

    private fun getGzipLog(base64Log: String): String {
        // Only prefixes the JSON, so {"tag":"a"} becomes content:{"tag":"a"}; nothing is
        // compressed or encoded here.
        return "content:$base64Log"
    }

    private fun save(log:String){
        loggerRunner.loggerSave(log)
    }

    fun log(logBean: LogBean) {
        val tag = logBean.tag
        val level = logBean.level
        val originLog = logBean.content
        // A serialization failure drops the entry before any output, including logcat.
        val log = getFinalLog(logBean)?:return
        val base64Log = getGzipLog(log)
        when (level) {
            "DEBUG" -> {
                if (AppUtils.isAppDebug()) {
                    Log.d(tag, originLog)
                }
            }
            "INFO" -> {
                if (AppUtils.isAppDebug()) {
                    Log.i(tag, originLog)
                }
                MarsLog.i(tag, base64Log)
            }
            "WARN" -> {
                if (AppUtils.isAppDebug()) {
                    Log.w(tag, originLog)
                }
                MarsLog.w(tag, base64Log)
            }
            "ERROR" -> {
                if (AppUtils.isAppDebug()) {
                    Log.e(tag, originLog)
                }
                MarsLog.e(tag, base64Log)
                // Real-time logging and local saving are exclusive. The real-time path gets the
                // prefixed text, while save() gets the unprefixed JSON.
                if (LogManager.enableNewRealTimeLog()) {
                    LogManager.logRealTimeE(tag, base64Log)
                } else {
                    save(log)
                }
            }
            "FATAL" -> {
                if (AppUtils.isAppDebug()) {
                    // FATAL has no logcat level of its own, so it is printed with Log.e.
                    Log.e(tag, originLog)
                }
                MarsLog.f(tag, base64Log)
                if (LogManager.enableNewRealTimeLog()) {
                    LogManager.logRealTimeF(tag, base64Log)
                } else {
                    save(log)
                }
            }
            else -> Unit
        }
    }

    /**
     * Instances come from SingletonThreeArgsHolder, which builds them through the ::WorkLogger
     * constructor reference.
     */
    companion object :
        SingletonThreeArgsHolder<WorkLogger, OkHttpClient, String?, String?>(::WorkLogger)
}
