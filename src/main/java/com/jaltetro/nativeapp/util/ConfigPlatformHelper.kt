/*
 * Fetches keyed settings from JoJoConfigClient and acts on them. Ad beans are parsed from the
 * response's configValue into a caller class and cached in memory. The LogSalvage key can trigger
 * a log-file upload, and the PrivacyVersion key updates the stored privacy version. Every request
 * goes through getConfigInfoWithKeyNew with an empty parameter map, and results come back through
 * callbacks. getPreAdBean warms adMap, so a later getAdBeanByASync with cache on can answer
 * without a request.
 */
package com.jaltetro.nativeapp.util

import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.android.core.base.newlogger.upload.IAutoUploadLogListener
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.config.IConfigBean

import timber.log.Timber

object ConfigPlatformHelper {

    /**
     * In-memory cache keyed by config key, living as long as this object; it holds only non-null
     * parsed beans.
     */
    private val adMap = hashMapOf<String, IConfigBean>()

    fun <T : IConfigBean> getAdBeanByASync(
        configKey: String,
        clazz: Class<T>,
        cache: Boolean = true,
        callback: (T?) -> Unit
    ) {
        // A cached bean is used only when cache is true; with cache false, a new request runs and
        // its result is not stored, so the old entry stays.
        adMap[configKey]?.also {
            if (cache) {
                // The map forgets the bean type, so the cast relies on each key always being
                // requested with the same class.
                @Suppress("UNCHECKED_CAST")
                callback(it as T)
                return
            }
        }
        getAdConfig(configKey, clazz) {
            if (it != null) {
                if (cache) {
                    adMap[configKey] = it
                }
                callback(it)
            } else {
                // Null results are never cached, so the next call requests again.
                callback(null)
            }
        }
    }

    /**
     * A prefetch that stores the bean whatever the cache setting and reports nothing back.
     */
    fun <T : IConfigBean> getPreAdBean(configKey: String, clazz: Class<T>) {
        getAdConfig(configKey, clazz) {
            if (it != null) {
                adMap[configKey] = it
            }
        }
    }


    private fun <T : IConfigBean> getAdConfig(
        configKey: String,
        clazz: Class<T>,
        callback: (T?) -> Unit
    ) {
        JoJoConfigClient.getConfigInfoWithKeyNew(
            configKey,
            emptyMap<String, Any>(),
            object : JoJoConfigClient.OnConfigCallback<JsonElement?> {
                override fun onStart() {}
                override fun onResult(data: JsonElement?) {
                    if (data == null) {
                        callback(null)
                        return
                    }
                    // The payload is expected as an object with a configValue member; if that
                    // member is missing or is JSON null, the callback gets null, the same as no
                    // config.
                    data.asJsonObject.get("configValue")?.also { configValue ->
                        if (configValue.isJsonNull) {
                            callback(null)
                        } else {
                            // configValue is turned back into JSON text and parsed by Gson into
                            // clazz.
                            callback(GsonUtils.fromJson(configValue.toString(), clazz))
                        }
                    } ?: callback(null)
                }

                override fun onFail(code: String?, throwable: Throwable) {
                    // The error code becomes the Timber message, and the caller sees only null.
                    Timber.d(throwable, code)
                    callback(null)
                }
            })
    }

    /**
     * 日志打捞配置，开启时上传日志文件
     */
    @JvmStatic
    fun getLogSalvageConfig() {
        // Only a true isSalvageLog inside configValue triggers an upload; request failures are
        // only logged.
        JoJoConfigClient.getConfigInfoWithKeyNew(
            "LogSalvage",
            emptyMap<String, Any>(),
            object : JoJoConfigClient.OnConfigCallback<JsonElement?> {
                override fun onStart() {}
                override fun onResult(data: JsonElement?) {
                    Timber.e("getLogSalvageConfig data:${data}")
                    handLogSalvageResultData(data)
                }

                override fun onFail(code: String?, throwable: Throwable) {
                    Timber.e("getLogSalvageConfig error:$code  ${throwable.message}")
                }
            })
    }

    /**
     * 隐私政策版本号
     */
    @JvmStatic
    fun getPrivacyVersionConfig() {
        JoJoConfigClient.getConfigInfoWithKeyNew(
            "PrivacyVersion",
            emptyMap<String, Any>(),
            object : JoJoConfigClient.OnConfigCallback<JsonElement?> {
                override fun onStart() {}
                override fun onResult(data: JsonElement?) {
                    Timber.e("getPrivacyVersionConfig data:${data}")
                    handPrivacyResultData(data)
                }

                override fun onFail(code: String?, throwable: Throwable) {
                    Timber.e("getPrivacyVersionConfig error:$code  ${throwable.message}")
                }
            })
    }


    private fun handLogSalvageResultData(data: JsonElement?) {
        // A payload or configValue that is not an object ends processing with no effect.
        if (data !is JsonObject) {
            return
        }
        val configValue = data.get("configValue")
        if (configValue !is JsonObject) {
            return
        }
        // A missing or false isSalvageLog leaves logs alone.
        val logSalvageBean = configValue.get("isSalvageLog")
        if (logSalvageBean != null) {
            if (logSalvageBean.asBoolean) {
                uploadLogFile()
            }
        }
    }

    private fun handPrivacyResultData(data: JsonElement?) {
        if (data !is JsonObject) {
            return
        }
        val configValue = data.get("configValue")
        if (configValue !is JsonObject) {
            return
        }
        val privacyVersionBean = configValue.get("privacyVersion")
        val remoteVersion = privacyVersionBean?.asString
        Timber.e("getPrivacyVersionConfig 远程版本：${remoteVersion}")
        // A missing or empty remote version keeps the stored one unchanged.
        if (remoteVersion.isNullOrEmpty()) {
            return
        }
        val currentVersion = CacheUtils.getPrivacyVersion()
        Timber.e("getPrivacyVersionConfig 当前版本：${currentVersion}")
        // For example, stored "2" with remote "3" sets the upgrade flag and stores "3"; stored
        // null with remote "3" only stores "3"; equal values change nothing.
        if (remoteVersion != currentVersion) {
            if (currentVersion != null) {
                //表示已经升级过了
                CacheUtils.privacyVersionUpgrade(true)
            }
            CacheUtils.privacyVersion(remoteVersion)
        }

    }

    /**
     * Progress updates are ignored, and success or failure is only logged.
     */
    private fun uploadLogFile() {
        LogManager.uploadLogFile(
            object : IAutoUploadLogListener {
                override fun success() {
                    Timber.e("getLogSalvageConfig 上传日志信息成功")
                }

                override fun failure(filePath: String, errorMessage: String?) {
                    Timber.e("getLogSalvageConfig 上传日志信息失败：filePath:$filePath  errorMessage:$errorMessage")
                }

                override fun update(uploadProgress: UploadProgress) {
                }
            })
    }


}
