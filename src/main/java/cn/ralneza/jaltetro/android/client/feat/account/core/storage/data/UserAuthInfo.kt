/*
 * Wraps a nullable auth token so it can be carried in a Parcel: writeToParcel writes the single
 * string, and CREATOR reads it back into a new instance.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserAuthInfo(
    var authToken: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authToken)
    }

    companion object CREATOR : Parcelable.Creator<UserAuthInfo> {
        override fun createFromParcel(parcel: Parcel): UserAuthInfo {
            return UserAuthInfo(
                parcel.readString(),
            )
        }

        /**
         * Gives the framework an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UserAuthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
