/*
 * Retrofit service with one suspending GET. It sends agreement keys, app key, app version and
 * platform as query parameters and gets back agreement versions wrapped in NetResponse.
 */
package com.jaltetro.lib.privacy.net

import com.jaltetro.lib.privacy.bean.NetResponse
import com.jaltetro.lib.privacy.bean.PrivacyAgreeBean
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PrivacyAgreementService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/api/nuwa/userAgreement/versions")
    suspend fun checkUpdate(
            @Query("agreementKeys") agreementKeys: String,
            @Query("appKey") appKey: String,
            @Query("appVersion") appVersion: String,
            @Query("platform") platform: String
    ): NetResponse<List<PrivacyAgreeBean>>
}
