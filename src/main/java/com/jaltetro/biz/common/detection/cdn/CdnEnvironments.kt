/*
 * Holds the CDN lists for each packaging environment and picks one of them by an integer
 * environment code.
 */
package com.jaltetro.biz.common.detection.cdn

/**
 * 在app不同打包环境下，对应不同的环境name
 */
data class CdnEnvironments(
    val release: List<CdnInfoBean>?,
    val fat: List<CdnInfoBean>?,
    val uat: List<CdnInfoBean>?,
    val uatTest: List<CdnInfoBean>?
) {

    companion object {
        const val ENVIRONMENT_RELEASE = 0
        const val ENVIRONMENT_FAT = 1
        const val ENVIRONMENT_DEV = 2
        const val ENVIRONMENT_UAT = 3

        const val ENVIRONMENT_UAT_TEST = 4

    }

    /**
     * ENVIRONMENT_DEV and any unknown code fall to the else branch and get the release list; a
     * missing list comes back as null.
     */
    fun obtainCndList(environment: Int): List<CdnInfoBean>? {
        return when (environment) {
            ENVIRONMENT_RELEASE -> release
            ENVIRONMENT_FAT -> fat
            ENVIRONMENT_UAT -> uat
            ENVIRONMENT_UAT_TEST ->uatTest
            else -> release
        }
    }
}
