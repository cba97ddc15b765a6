/*
 * Holds a dialog's content, title, optional credential and operate type codes, and left and right
 * button text as a Parcelable. A Parcel stores no field names, so writeToParcel and the Parcel
 * constructor must agree on field order exactly.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DialogData(
    val content: String?,
    val title: String?,
    val credentialType: Int?,
    val operateType: Int?,
    val leftBtnText: String?,
    val rightBtnText: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(title)
        if(credentialType == null)parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(credentialType)
        }
        if(operateType == null)parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(operateType)
        }
        // The button texts come after both Int blocks, and those blocks vary in length: null takes
        // one slot and a value takes two.
        parcel.writeString(leftBtnText)
        parcel.writeString(rightBtnText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogData> {
        override fun createFromParcel(parcel: Parcel): DialogData {
            return DialogData(parcel)
        }

        override fun newArray(size: Int): Array<DialogData?> {
            return arrayOfNulls(size)
        }
    }
}
