/*
 * Wraps an optional UserInfo and writes it into a Parcel as a presence flag followed by the
 * UserInfo fields inline, then reads it back in the same order through UserInfo.CREATOR.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AccountInfo(
        val userSummaryInfo: UserInfo?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userSummaryInfo == null)  parcel.writeInt(0) else {parcel.writeInt(1); userSummaryInfo.writeToParcel(parcel, flags)}
    }

    class Creator : Parcelable.Creator<AccountInfo> {
        override fun createFromParcel(parcel: Parcel): AccountInfo {
            return AccountInfo(
                    parcel.run { if (readInt() == 0)  null else UserInfo.CREATOR.createFromParcel(this) }
            )
        }

        override fun newArray(size: Int): Array<AccountInfo?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountInfo> = Creator()
    }
}
