/*
 * Holds an app id, a program type number and a path, all nullable.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

data class MinPath(
    val minAppId: String?,
    val miniProgramType: Int?,
    val path: String?
)
