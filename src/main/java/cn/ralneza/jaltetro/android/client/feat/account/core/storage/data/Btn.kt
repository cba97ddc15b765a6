/*
 * Holds a button's action, optional credential and operate type codes, and label text as a
 * Parcelable. The Parcel constructor must read the fields in the same order that writeToParcel
 * writes them.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Btn(
    val action: String?,
    val credentialType: Int?,
    val operateType: Int?,
    val text: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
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
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        // A nullable Int is written as a flag and then the value: null writes only 0, while 5
        // writes 1 and then 5, which matches the reads in the constructor.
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
        parcel.writeString(text)
    }

    override fun describeContents(): Int =0

    companion object CREATOR : Parcelable.Creator<Btn> {
        override fun createFromParcel(parcel: Parcel): Btn =Btn(parcel)
        override fun newArray(size: Int): Array<Btn?> = arrayOfNulls(size)
    }
}
