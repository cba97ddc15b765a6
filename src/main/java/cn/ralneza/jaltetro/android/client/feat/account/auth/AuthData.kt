/*
 * Holds one verification event from the web page: whether to show the component, a numeric status,
 * and a JSON string of extra parameters. getAuthResponse pulls the supplierParams and respParams
 * objects out of that JSON, and the Parcelable code lets the event travel in Bundles or Intents.
 */
package cn.ralneza.jaltetro.android.client.feat.account.auth

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONObject

@Keep
data class AuthData(
    val show: Boolean? = false,
    val status: Double? = 0.0,
    val otherParams: String? = null
) : Parcelable {

    /**
     * Both fields are null when otherParams is null, and a missing or non-object key yields null
     * for that field. Malformed JSON makes the JSONObject constructor throw JSONException.
     */
    fun getAuthResponse(): AuthResponse {
        var supplierParams: String? = null
        var respParams: String? = null
        otherParams?.let {
            val jsonObject = JSONObject(it)
            supplierParams = jsonObject.optJSONObject("supplierParams")?.toString()
            respParams = jsonObject.optJSONObject("respParams")?.toString()
        }
        return AuthResponse(supplierParams = supplierParams, respParams = respParams)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is written as a presence int followed by its value, so show=true
        // writes 1,1 and status=null writes a lone 0.
        show.let {
            parcel.writeInt(if (it == null) 0 else 1)
            if (it != null) parcel.writeInt(if (it) 1 else 0)
        }
        status.let {
            parcel.writeInt(if (it == null) 0 else 1)
            if (it != null) parcel.writeDouble(it)
        }
        parcel.writeString(otherParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthData> {
            override fun createFromParcel(parcel: Parcel): AuthData {
                // Reads must follow writeToParcel's order: presence flag then value for show and
                // status, then otherParams.
                return AuthData(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0, if (parcel.readInt() != 0) parcel.readDouble() else null, parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AuthData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
