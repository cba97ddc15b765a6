/*
 * Carries a child profile's mutable fields and parcels them for transfer between Android
 * components. writeToParcel writes three ints and six nullable strings in declaration order, and
 * CREATOR reads them back in exactly that sequence. Swapping any two writes or reads would shift
 * values into the wrong properties without an error.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserBabyInfo (
    var id: Int,
    var sex: Int,
    var nickname: String?,
    var birthday: String?,
    var avatar: String?,
    var avatarUrl: String?,
    var grade: Int,
    var family: String?,
    var location: String?,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(sex)
        out.writeString(nickname)
        out.writeString(birthday)
        out.writeString(avatar)
        out.writeString(avatarUrl)
        out.writeInt(grade)
        out.writeString(family)
        out.writeString(location)
    }

    companion object CREATOR : Parcelable.Creator<UserBabyInfo> {
        override fun createFromParcel(parcel: Parcel): UserBabyInfo {
            // The reads line up with the constructor parameters by position. For example, the
            // seventh read is grade, so it must stay readInt.
            return UserBabyInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<UserBabyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
