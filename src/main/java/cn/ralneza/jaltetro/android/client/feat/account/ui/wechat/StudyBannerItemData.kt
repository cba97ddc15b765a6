/*
 * Holds a pair of nullable strings, url and landUrl, and gets data-class equality and copy.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.wechat

data class StudyBannerItemData(
    val url: String?,
    val landUrl: String?
)
