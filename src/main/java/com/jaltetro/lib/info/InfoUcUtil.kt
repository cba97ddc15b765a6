/*
 * Builds a login portal link. The setters fill mutable fields and return the same instance so
 * calls can be chained. build checks those fields, attaches the channel to the target link and
 * assembles the portal URL from the environment base address.
 */
package com.jaltetro.lib.info

import android.net.Uri
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.environment.impl.UcApiEnvImpl
import timber.log.Timber

class InfoUcUtil {
    private var packageName: String? = null
    private var token: String? = null
    private var sourceUrl: String? = null
    private var channel: String? = null

    /**
     * 应用的包名
     */
    fun setPackageName(packageName: String): InfoUcUtil {
        this.packageName = packageName
        return this
    }

    /**
     * 认证Token
     */
    fun setToken(token: String?): InfoUcUtil {
        this.token = token
        return this
    }

    /**
     * 自定义值
     */
    fun setChannel(channel: String?): InfoUcUtil {
        this.channel = channel
        return this
    }

    /**
     * 认证通过后的跳转链接
     */
    fun setSourceUrl(sourceUrl: String): InfoUcUtil {
        this.sourceUrl = sourceUrl
        return this
    }

    /**
     * 构建登录跳转链接
     */
    fun build(): String? {
        // build returns null with a warning when sourceUrl or packageName is null or empty; token
        // and channel may stay null and become empty text.
        if (sourceUrl == null) {
            Timber.w("请设置sourceUrl")
            return null
        }
        if (packageName == null) {
            Timber.w("请设置packageName")
            return null
        }
        if (sourceUrl!!.isEmpty()) {
            Timber.w("sourceUrl为空")
            return null
        }
        if (packageName!!.isEmpty()) {
            Timber.w("packageName为空")
            return null
        }
        var finalSourceUrl = sourceUrl!!
        if (finalSourceUrl.indexOf("channel") == -1) {
            if (finalSourceUrl.indexOf("?") == -1) {
                finalSourceUrl += "?channel="
            } else {
                finalSourceUrl += "&channel="
            }
        }
        finalSourceUrl += channel ?: ""
        // Only the target link is percent-encoded, so it stays one query value; token and
        // packageName are inserted unencoded.
        return ((EnvironmentManager[UcApiEnvImpl]) +
            "/page/appWeb/portal/appWebLogin?authToken=" + (token ?: "") +
            "&packageName=" + packageName +
            "&targetUrl=" + Uri.encode(finalSourceUrl))
    }
}
