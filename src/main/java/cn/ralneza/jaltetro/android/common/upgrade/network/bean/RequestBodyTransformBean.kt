/*
 * Lets a request bean serialize itself with Gson into an OkHttp JSON request body.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.bean

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

abstract class RequestBodyTransformBean {
    fun toJsonRequestBody(): RequestBody {
        // Gson serializes the runtime subclass, so the subclass's own fields become the JSON.
        val json = Gson().toJson(this)
        return toJsonRequestBody(json)
    }

    private fun toJsonRequestBody(json: String): RequestBody {
        return json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    }
}
