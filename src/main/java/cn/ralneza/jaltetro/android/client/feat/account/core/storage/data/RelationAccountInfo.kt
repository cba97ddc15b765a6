/*
 * Holds one related account's profile fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the CREATOR companion builds a
 * new instance by reading them back in that same order. A Parcel keeps no field names, so the two
 * lists must be changed together.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RelationAccountInfo (
    val avatarUrl: String?,
    val defaultAcct: Boolean,
    val id: Int,
    val jojoId: Int,
    val nationalCode: String?,
    val nickName: String?,
    val pureMobile: String?,
    val userHashId: String?,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(avatarUrl)
        // defaultAcct is written as an int, 1 for true and 0 for false. createFromParcel treats
        // any nonzero value as true.
        out.writeInt(if (defaultAcct) 1 else 0)
        out.writeInt(id)
        out.writeInt(jojoId)
        out.writeString(nationalCode)
        out.writeString(nickName)
        out.writeString(pureMobile)
        out.writeString(userHashId)
    }

    companion object CREATOR : Parcelable.Creator<RelationAccountInfo> {
        override fun createFromParcel(parcel: Parcel): RelationAccountInfo {
            return RelationAccountInfo(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<RelationAccountInfo?> {
            return arrayOfNulls(size)
        }
    }
}
