/*
 * Carries the supplierParams and respParams JSON strings produced by AuthData.getAuthResponse,
 * parcelable so they can be passed between components.
 */
package cn.ralneza.jaltetro.android.client.feat.account.auth

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AuthResponse(val supplierParams: String?, val respParams: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both strings are written and read in the same order, and either may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(supplierParams)
        parcel.writeString(respParams)
    }

    companion object CREATOR : Parcelable.Creator<AuthResponse> {
        override fun createFromParcel(parcel: Parcel): AuthResponse {
            return AuthResponse(
                parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AuthResponse?> {
            return arrayOfNulls(size)
        }
    }

}
