/*
 * Builds LogBean records for the logger. Each public method picks a type constant and a tag and
 * turns its input into content: JSON through GsonUtils for request data, or raw text for general
 * logs. It then hands off to createLogBean, which stamps a fresh UUID, the current time and app
 * and device details. No state is kept between calls, so every call yields a new record.
 */
package cn.ralneza.android.core.base.newlogger.entity

import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.android.core.base.util.deviceutils.DeviceUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import java.util.UUID

object LogBeanFactory {
    private const val LOG_TYPE_GENERAL = "generalLog"
    private const val LOG_TYPE_API_REQUEST = "apiRequest"

    private const val LOG_TYPE_FILE_REQUEST = "fileRequest"

/**
 * Every public factory method goes through here. clientType keeps its default, and level is copied
 * as given with no runtime check.
 */
private fun createLogBean(
        type: String,
        tag : String,
        content: String,
        @LogLevel logPriority: String
): LogBean {
    val uuid = UUID.randomUUID().toString()
    val packageName = AppUtils.getAppPackageName()
    val time = System.currentTimeMillis()
    val clientVersion = AppUtils.getAppVersionName()
    val clientVersionCode = AppUtils.getAppVersionCode().toString()
    // Read from LogManager on every call rather than cached here.
    val deviceId = LogManager.deviceId
    // Manufacturer and model are joined by one space, so maker "M" and model "X1" give "M X1". The
    // name is fully qualified to keep it apart from the imported project DeviceUtils.
    val deviceModel =
            com.blankj.utilcode.util.DeviceUtils.getManufacturer() + " " + com.blankj.utilcode.util.DeviceUtils.getModel()
    val deviceOS = DeviceUtils.systemName
    val deviceOSVersion = DeviceUtils.systemVersion
    return LogBean(
            id = uuid,
            appId = packageName,
            level = logPriority,
            time = time,
            clientVersion = clientVersion,
            clientVersionCode = clientVersionCode,
            deviceId = deviceId,
            deviceModel = deviceModel,
            deviceOS = deviceOS,
            deviceOSVersion = deviceOSVersion,
            type = type,
            content = content,
            tag = tag
    )
}

    /* 创建 API 日志**/
    fun createApiRequest(
            apiRequestInfo: ApiRequestInfo,
            @LogLevel logPriority: String = "ERROR"
    ): LogBean {
        return createLogBean(LOG_TYPE_API_REQUEST,"", GsonUtils.toJson(apiRequestInfo), logPriority)
    }

    fun createApiRequestNew(
        success: Boolean,data: NetworkLog,
        @LogLevel logPriority: String = "ERROR"
     ): LogBean {
        // The tag becomes "网络模块:成功" when success is true and "网络模块:失败" otherwise. The level does
        // not depend on success and comes only from logPriority.
        var tag = "网络模块"
        if (success){
            tag += ":成功"
        }else{
            tag += ":失败"
        }
        return createLogBean(LOG_TYPE_API_REQUEST,tag, GsonUtils.toJson(data), logPriority)
    }

    /* 创建 普通文件请求日志 **/
    fun createFileRequest(
            fileRequestInfo: FileRequestInfo,
            @LogLevel logPriority: String = "INFO"
    ): LogBean {
        return createLogBean(LOG_TYPE_FILE_REQUEST,"", GsonUtils.toJson(fileRequestInfo), logPriority)
    }

    fun createFileRequestNew(
        success: Boolean,data: NetworkLog,
        @LogLevel logPriority: String = "INFO"
    ): LogBean {
        // Builds the same success or failure tag as createApiRequestNew; only the type constant
        // and the INFO default differ.
        var tag = "网络模块"
        if (success){
            tag += ":成功"
        }else{
            tag += ":失败"
        }
        return createLogBean(LOG_TYPE_FILE_REQUEST,tag, GsonUtils.toJson(data), logPriority)
    }

    /*** 创建 普通的类型日志 */
    fun createGeneralLog(tag: String, content: String, @LogLevel logPriority: String): LogBean {
        return createLogBean(LOG_TYPE_GENERAL, tag, content, logPriority)
    }
}
