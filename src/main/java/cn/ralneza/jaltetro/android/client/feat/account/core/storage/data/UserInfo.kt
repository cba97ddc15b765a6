/*
 * Holds a user's profile fields and flattens them into an Android Parcel so the object can be
 * passed between components or processes. writeToParcel writes seven nullable strings and one long
 * in declaration order, and CREATOR.createFromParcel reads them back in that same order, so the
 * two lists must always be changed together.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class UserInfo(
    var id: String?,
    var avatarUrl: String?,
    var nickName: String?,
    var userHashId: String?,
    var jojoId: Long,
    var pureMobile: String?,
    var nationalCode: String?,
    var gradeDesc: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // Arguments are read positionally. Reading a string where the long was written would
            // misalign every later field.
            return UserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(avatarUrl)
        dest.writeString(nickName)
        dest.writeString(userHashId)
        // jojoId is the only non-null field. It is written with writeLong, so it must be read
        // fifth with readLong, between userHashId and pureMobile.
        dest.writeLong(jojoId)
        dest.writeString(pureMobile)
        dest.writeString(nationalCode)
        dest.writeString(gradeDesc)
    }

}
