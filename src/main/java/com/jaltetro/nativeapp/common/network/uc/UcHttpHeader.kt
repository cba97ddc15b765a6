/*
 * Returns the mGlobalParams map as the global headers and defines a constant naming the account
 * lane header.
 */
package com.jaltetro.nativeapp.common.network.uc

import com.jaltetro.nativeapp.common.network.HttpHeaderImpl

class UcHttpHeader : HttpHeaderImpl() {
    override fun getGlobalHeader(): MutableMap<String, String>? {
        return mGlobalParams
    }

    companion object {
        // UC账号泳道头名
        const val HEADER_UC_ACCOUNT_LANE = "X-UAGW-grayLaneRuleKey"
    }
}
