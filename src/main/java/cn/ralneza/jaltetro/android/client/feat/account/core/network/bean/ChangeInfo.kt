/*
 * Holds the identifier, type and method of an identity check, made Parcelable by hand so it can
 * cross component boundaries. writeToParcel and createFromParcel must keep the same field order.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ChangeInfo(
    val challengeCode: String?,    /*校验标识*/
    val challengeType: Int?,       /*校验类型*/
    val supplier: String?          /*校验方式*/
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(challengeCode)
        // A 0/1 flag comes before the int so that null survives the round trip. An int of 0 alone
        // could not tell null apart from zero.
        if (challengeType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(challengeType)
        }
        out.writeString(supplier)
    }

    companion object CREATOR : Parcelable.Creator<ChangeInfo> {
        override fun createFromParcel(parcel: Parcel): ChangeInfo {
            // Reads fields in the order they were written: a string, a flag, then the optional
            // int, then a string. For example, flag 1 followed by 3 gives challengeType 3.
            return ChangeInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChangeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
