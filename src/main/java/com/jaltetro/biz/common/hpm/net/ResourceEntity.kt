/*
 * Gson-mapped record of one downloadable resource as returned by the package-info call, whose
 * serialized names differ from the property names. localPath has no @SerializedName and is
 * mutable, so it can be set after the file is stored on the device.
 */
package com.jaltetro.biz.common.hpm.net

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.File

data class ResourceEntity(
    /**
     * 新版资源id
     */
    @SerializedName("mId")
    val id: String? = null,

    /**
     * 资源名
     */
    @SerializedName("mName")
    val name: String? = null,

    /**
     * 资源类型
     */
    @SerializedName("mType")
    val type: String? = null,

    /**
     * 资源版本
     */
    @SerializedName("mVersion")
    val version: String? = null,

    /**
     * 资源发布时间
     */
    @SerializedName("publishTime")
    val publishTime: String? = null,

    /**
     * 资源url
     */
    @SerializedName("mSource")
    val source: String? = null,

    /**
     * 资源md5
     */
    @SerializedName("mMd5")
    val md5: String? = null,

    /**
     * 支持该资源的app最低版本号
     */
    @SerializedName("minAppVersion")
    val minAppVersion: String? = null,

    /**
     * 资源所属域名
     */
    @SerializedName("vDomain")
    val domain: String? = null,

    /**
     * 资源存储的本地地址
     */
    var localPath: String? = null
) {
    /**
     * Returns false for a null or empty localPath; otherwise it checks the file system at call
     * time, so the result can change between calls.
     */
    fun localFileExist(): Boolean {
        if (TextUtils.isEmpty(localPath)) {
            return false
        }
        return File(localPath!!).exists()
    }
}
