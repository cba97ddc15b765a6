/*
 * Groups a business code, an interval time, a URL and a nullable MinPath target.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

data class MiniProgramInfoData(
    val bizCode: String?,
    val intervalTime: Long?,
    val minUrl: String?,
    val minPath: MinPath?
)
