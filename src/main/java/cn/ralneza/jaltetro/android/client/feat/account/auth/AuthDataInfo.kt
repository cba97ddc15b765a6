/*
 * A parcelable holder for a challenge code, a challenge type and a supplier name.
 */
package cn.ralneza.jaltetro.android.client.feat.account.auth

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AuthDataInfo(val challengeCode: String?, val challengeType: Int?, val supplier: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(challengeCode)
        // The writeInt(1) inside let runs before the outer writeInt, so a type of 5 writes 1 then
        // 5, while null writes a lone 0; createFromParcel reads the flag and then the value the
        // same way.
        parcel.writeInt(challengeType?.let {
            parcel.writeInt(1)
            it
        } ?: 0)
        parcel.writeString(supplier)
    }

    companion object CREATOR : Parcelable.Creator<AuthDataInfo> {
        override fun createFromParcel(parcel: Parcel): AuthDataInfo {
            return AuthDataInfo(
                parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AuthDataInfo?> {
            return arrayOfNulls(size)
        }
    }

}
