/*
 * Maps an environment name to its API host, and holds the upgrade endpoint paths and the success
 * code string.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.api

private const val BASE_URL_RELEASE = "https://api.vendor.example"

private const val BASE_URL_FAT = "https://api.fat.vendor.example"

private const val BASE_URL_DEV = "https://api.dev.vendor.example"

private const val BASE_URL_UAT = "https://api.uat.vendor.example"

/**
 * Matching is exact and case-sensitive, so "uat" or any unknown name gets the release host, as do
 * RELEASE and TEACHER.
 */
fun getBaseUrl(env: String) = when (env) {
    "UAT" -> {
        BASE_URL_UAT
    }
    "FAT" -> {
        BASE_URL_FAT
    }
    "DEV" -> {
        BASE_URL_DEV
    }
    "RELEASE", "TEACHER" -> {
        BASE_URL_RELEASE
    }
    else -> {
        BASE_URL_RELEASE
    }
}

/**
 * new Api check update
 */
const val CHECK_UPDATE = "/api/nuwa/version/v2/checkUpdate"

/**
 * get package infos
 */
const val PACKAGE_INFOS = "/api/nuwa/v1/app-package-infos"

const val SUCCESS_CODE = "SUCCESS"
