/*
 * Holds a nullable uid string and an optional new-user flag and parcels both. The nullable Boolean
 * is written with an extra leading int, so null, true and false each survive the round trip.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserExtInfo (
    var commonOpenUid: String?,
    var newUser: Boolean? = false,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(commonOpenUid)
        // A presence flag precedes the value so that null survives the round trip
        if (newUser == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (newUser!!) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserExtInfo> {
        override fun createFromParcel(parcel: Parcel): UserExtInfo {
            return UserExtInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<UserExtInfo?> {
            return arrayOfNulls(size)
        }
    }
}
