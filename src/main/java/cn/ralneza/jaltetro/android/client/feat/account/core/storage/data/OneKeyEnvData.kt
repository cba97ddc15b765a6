package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

/**
 * 一键登录预取号
 *
 *  originString  取号原码
 */
data class OneKeyEnvData(
    val status: Boolean,
    val originString: String?,
    val otherData: Any? = null
)
