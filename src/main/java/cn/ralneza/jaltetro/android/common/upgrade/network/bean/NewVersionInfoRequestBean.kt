/*
 * Carries the target and base version details that RemoteRepository.getPackageInfos passes, one
 * field at a time, to the package-info API call.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.bean

class NewVersionInfoRequestBean(
        val targetVersionName: String?,
        val targetVersionCode: Int?,
        val baseVersionName: String,
        val baseVersionMd5: String?,
        val baseVersionCode: Int,
        val packageFileType: String = "APK"
) {

    object PackageType {
        /**
         * 全量 full
         */
        const val FULL = "FULL"

        /**
         * 差量 diff
         */
        const val DIFF = "DIFF"
    }

}
