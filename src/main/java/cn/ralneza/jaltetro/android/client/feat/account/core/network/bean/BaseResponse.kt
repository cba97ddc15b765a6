/*
 * A generic response envelope holding a payload of type T, status, codes, messages and raw JSON
 * actionData. status has no default, so every construction must supply it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.bean

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class BaseResponse<T>(
    var data: T? = null,
    var code: String? = null,
    var status: Int?,
    var message: String? = null,
    var subMessage: String? = null,
    var subCode: String? = null,
    var action: String? = null,
    var actionData: JsonElement? = null

)
