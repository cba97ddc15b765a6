/*
 * Reads success and token-failure status out of a BaseResponse.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.text.TextUtils
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError.Companion.TOKEN_ERROR
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError.Companion.TOKEN_KICKED
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError.Companion.TOKEN_NOT_FOUND
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError.Companion.TOKEN_OLD
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError.Companion.TOKEN_TYPE_ERROR
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse

internal fun BaseResponse<*>.isSuccess(): Boolean {
    // A null or empty code falls back to status, which succeeds only on 200. Any other code
    // succeeds only when it is exactly "SUCCESS", whatever status holds.
    return if (TextUtils.isEmpty(code)) {
        status != null && status == 200
    } else {
        "SUCCESS" == code
    }
}

internal fun BaseResponse<*>.isTokenError(): Boolean {
    // status wins; subCode is parsed only when status is null, and text like "abc" gives false.
    // For example, status null with subCode "1003" yields TOKEN_NOT_FOUND, so the result is true.
    val errorCode = status
        ?: subCode?.toIntOrNull()
        ?: return false
    return errorCode == TOKEN_OLD
            || errorCode == TOKEN_ERROR
            || errorCode == TOKEN_NOT_FOUND
            || errorCode == TOKEN_TYPE_ERROR
            || errorCode == TOKEN_KICKED
}
