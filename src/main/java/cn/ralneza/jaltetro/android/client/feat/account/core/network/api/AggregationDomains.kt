/*
 * Maps an environment name to a base URL: one function gives the API host and the other gives the
 * web reader host. Both functions match env exactly and by case against DEV, FAT, UAT and RELEASE,
 * and they never return null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.api

import cn.ralneza.jaltetro.android.client.feat.account.core.network.UploadEnvironment

private const val DEV = "https://api.dev.vendor.example"//测试环境DEV
private const val FAT = "https://api.fat.vendor.example"//测试环境FAT
private const val UAT = "https://api.uat.vendor.example"//测试环境UAT
private const val RELEASE = "https://api.vendor.example"//外网正式环境

/**
 * 根据环境变量获取对应的服务器域名
 * @param  env  环境变量
 *
 * @return  服务器域名
 */
fun getAggregationDomains(@UploadEnvironment env: String): String {
    // Starts at the production host, so any env outside the four branches falls through to it. For
    // example, "dev" in lower case gives RELEASE.
    var domain = RELEASE
    when (env) {
        "DEV" -> domain = DEV

        "RELEASE" -> domain = RELEASE

        "FAT" -> domain = FAT

        "UAT" -> domain = UAT
    }
    return domain
}

/**
 * 根据环境变量获取对应的Web域名
 * @param  env  环境变量
 *
 * @return  Web域名
 */
fun getWebAggregationDomains(@UploadEnvironment env: String): String {
    // Uses the same fallback as getAggregationDomains: an unmatched or differently cased env gives
    // the production reader host.
    var domain = "https://reader.vendor.example"
    when (env) {
        "DEV" -> domain = "https://reader.dev.vendor.example"

        "RELEASE" -> domain = "https://reader.vendor.example"

        "FAT" -> domain = "https://reader.fat.vendor.example"

        "UAT" -> domain = "https://reader.uat.vendor.example"
    }
    return domain
}
