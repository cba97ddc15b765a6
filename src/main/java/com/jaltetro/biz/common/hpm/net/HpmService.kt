package com.jaltetro.biz.common.hpm.net

import k.b0.f_2
import k.b0.t
import k.b0.y

interface HpmService {

    companion object {
        const val PACKAGE_INFO = "/api/nuwa/hybird/data/get"
    }

    @f_2
    suspend fun packagesInfo(
        @y url: String?,
        @t("appId") appId: String?,
        @t("appVersion") appVersion: String?,
        @t("env") env: String?,
        @t("platform") platform: String?,
        @t("channel") appChannel: String?
    ): ResponseWrapper<List<ResourceEntity>>
}
