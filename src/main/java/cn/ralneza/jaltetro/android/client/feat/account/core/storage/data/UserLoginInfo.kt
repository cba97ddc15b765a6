/*
 * Pairs a nested UserPackInfo with a token string and parcels them. The nested object is preceded
 * by an int flag, 0 for null and 1 for present, which createFromParcel checks before handing the
 * parcel to UserPackInfo's creator.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class UserLoginInfo(
    var userLoginSummaryInfo: UserPackInfo?,
    var bizToken: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserLoginInfo> {
        override fun createFromParcel(parcel: Parcel): UserLoginInfo {
            return UserLoginInfo(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    UserPackInfo.createFromParcel(parcel)
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserLoginInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // With a null pack the parcel holds only int 0 followed by the token string, and the
        // reader goes straight to readString.
        if (userLoginSummaryInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userLoginSummaryInfo!!.writeToParcel(dest, flags)
        }
        dest.writeString(bizToken)
    }
}
