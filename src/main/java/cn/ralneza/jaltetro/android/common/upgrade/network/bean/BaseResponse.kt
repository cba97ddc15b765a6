/*
 * Generic envelope for upgrade API responses; every field defaults to null, so a missing key stays
 * null.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.bean

import androidx.annotation.Keep

import com.google.gson.JsonElement

@Keep
data class BaseResponse<T>(
    var data: T? = null,
    var code: String? = null,
    var message: String? = null,
    var subMessage: String? = null,
    var subCode: String? = null,
    var action: String? = null,
    var actionData: JsonElement? = null
)
