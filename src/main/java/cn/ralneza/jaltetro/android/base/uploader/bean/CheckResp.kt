/*
 * Holds a nullable checksum-match flag and a nullable object storage URL.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

data class CheckResp(
    val checksumMatch: Boolean?,
    val objectStorageUrl: String?,
)
