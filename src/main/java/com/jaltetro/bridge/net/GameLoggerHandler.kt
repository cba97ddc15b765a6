/*
 * Answers logging calls that come from Cocos through the mediator bridge, using one lazily
 * created, synchronized singleton. Each handler logs the incoming params and reqSn and, where
 * needed, parses params as JSON. It then calls NewLogger or NewLoggerPrinter and replies through
 * onResponseAndDisconnect with the same reqSn. uploadToRemote replies only from its upload
 * listener. The handler keeps no state of its own, and initialize and setNetworkType map
 * environment numbers the same way.
 */
package com.jaltetro.bridge.net

import cn.ralneza.android.core.base.newlogger.a.a as NewLoggerPrinter
import cn.ralneza.android.core.base.newlogger.a.b as NewLogger
import cn.ralneza.android.core.base.newlogger.f.f_2 as LoggerEnv
import cn.ralneza.android.core.base.newlogger.f.d as UploadListener
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress

import com.jaltetro.bridge.tools.toJSONObject
import com.jaltetro.bridge.tools.toResponse
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import com.jaltetro.mediator.base.MediatorCallback
import com.jaltetro.nativeapp.util.CacheUtils

import okhttp3.OkHttpClient

import l.a.a as logger

class GameLoggerHandler private constructor() {

    companion object {
        private val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { GameLoggerHandler() }

        /**
         * timeOut defaults to 6_00_0, which is 6000. devEnv maps 0→DEV, 1→FAT, 2→UAT, and any
         * other value (such as 4) maps to RELEASE. The uid is the cached user id, or the unique
         * device id when none is cached.
         */
        fun initialize(devEnv: Int, okHttpClient: OkHttpClient, timeOut: Long = 6_00_0, level: Int = 14) {
            val netEnv = when (devEnv) {
                0 -> LoggerEnv.ENV_DEV
                1 -> LoggerEnv.ENV_FAT
                2 -> LoggerEnv.ENV_UAT
                else -> LoggerEnv.ENV_RELEASE
            }
            val deviceUniqueId = JoJoDevicesUtils.getUniqueDeviceId()
            val uid = CacheUtils.getUserId() ?: deviceUniqueId
            NewLogger.q(
                deviceUniqueId, uid, netEnv, level, timeOut, okHttpClient
            )
        }

        @JvmStatic
        fun instance(): GameLoggerHandler {
            return INSTANCE
        }
    }

    /**
     * Cocos --> Android：closeLog() 关闭日志
     */
    fun closeLog(params: String, reqSn: String, callback: MediatorCallback) {
        logger.b("==>> Cocos --> Android：closeLog() 关闭日志    $params    $reqSn")
        NewLogger.a()
        callback.onResponseAndDisconnect("{}", reqSn)
    }

    /**
     * Cocos --> Android：logMessage() 打印日志 <br>
     *
     * 示例：<br>
     * {<br>
     * "level": 1,<br>
     * "message": "message",<br>
     * "tag": "tag"<br>
     * }
     */
    fun logMessage(params: String, reqSn: String, callback: MediatorCallback) {
        logger.b("==>> Cocos --> Android：logMessage() 打印日志    $params    $reqSn")
        // optInt gives 0 when "level" is absent, so such a message goes to NewLoggerPrinter.c.
        // Levels 1 to 3 go to e, a and b. Any other number, such as 7, goes to d.
        val jsonObject = params.toJSONObject()
        val tag = jsonObject.optString("tag")
        val message = jsonObject.optString("message")
        val level = jsonObject.optInt("level")
        if (tag != null && message != null) {
            // The tag is passed to NewLoggerPrinter.h before the level-specific call for the
            // message.
            NewLoggerPrinter.h(tag)
            when (level) {
                0 -> {
                    NewLoggerPrinter.c(message)
                }
                1 -> {
                    NewLoggerPrinter.e(message)
                }
                2 -> {
                    NewLoggerPrinter.a(message)
                }
                3 -> {
                    NewLoggerPrinter.b(message)
                }
                else -> {
                    NewLoggerPrinter.d(message)
                }
            }
            callback.onResponseAndDisconnect("{}", reqSn)
            return
        }
        // This error reply is reached only when tag or message is null. The success path returns
        // early with "{}".
        val map = mutableMapOf<String, String>()
        map["error"] = "Parameter error"
        callback.onResponseAndDisconnect(map.toResponse(), reqSn)
    }

    /**
     * Cocos --> Android：setNetworkType() 切换网络<br>
     *
     * 示例：<br>
     * {<br>
     * "env": 4<br>
     * }
     */
    fun setNetworkType(params: String, reqSn: String, callback: MediatorCallback) {
        logger.b("==>> Cocos --> Android：setNetworkType() 切换网络    $params    $reqSn")
        val jsonObject = params.toJSONObject()
        // A missing "env" defaults to 3, which falls to the else branch and selects RELEASE.
        val env = jsonObject.optInt("env", 3)
        NewLogger.s(
            when (env) {
                0 -> LoggerEnv.ENV_DEV
                1 -> LoggerEnv.ENV_FAT
                2 -> LoggerEnv.ENV_UAT
                else -> LoggerEnv.ENV_RELEASE
            }
        )
        callback.onResponseAndDisconnect("{}", reqSn)
    }

    /**
     * Cocos --> Android：shareToWechat() 分享到微信
     */
    fun shareToWechat(params: String, reqSn: String, callback: MediatorCallback) {
        logger.b("==>> Cocos --> Android：shareToWechat() 分享到微信    $params    $reqSn")
        // Replies "{}" straight away, with no other work.
        callback.onResponseAndDisconnect("{}", reqSn)
    }

    /**
     * Cocos --> Android：updateUid() 上报uid<br>
     *
     * 示例：<br>
     * {<br>
     * "uid": "12345678"
     * }
     */
    fun updateUid(params: String, reqSn: String, callback: MediatorCallback) {
        logger.b("==>> Cocos --> Android：updateUid() 上报uid    $params    $reqSn")
        val jsonObject = params.toJSONObject()
        // A uid key that is present is used even if its value is empty. Only a missing key falls
        // back to the device id.
        val uid = if (jsonObject.has("uid")) {
            jsonObject.optString("uid")
        } else JoJoDevicesUtils.getUniqueDeviceId()
        NewLogger.u(uid)

        // The reply echoes the chosen uid. For example, {"uid":"12345678"} gives a map of
        // uid=12345678, converted by toResponse.
        val map = mutableMapOf<String, String>()
        map["uid"] = uid
        callback.onResponseAndDisconnect(map.toResponse(), reqSn)
    }

    /**
     * Cocos --> Android：uploadToRemote() 上传日志文件
     */
    fun uploadToRemote(params: String, reqSn: String, callback: MediatorCallback) {
        logger.b("==>> Cocos --> Android：uploadToRemote() 上传日志文件    $params    $reqSn")
        // The caller gets no reply until the listener fires. On failure it receives filePath and
        // the message, or "上传失败" when msg is null. Progress updates send nothing, so there is one
        // reply per outcome.
        NewLogger.v(object : UploadListener {
            override fun failure(filePath: String, msg: String?) {
                val map = mutableMapOf<String, String>()
                map["filePath"] = filePath
                map["message"] = msg ?: "上传失败"
                callback.onResponseAndDisconnect(map.toResponse(), reqSn)
            }

            override fun success() {
                callback.onResponseAndDisconnect("{}", reqSn)
            }

            override fun update(p: UploadProgress) = Unit
        })
    }
}
