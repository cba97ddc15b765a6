/*
 * Pairs a type string with an optional BtnActionData payload for parceling. The payload is written
 * inline into the same Parcel, not as a separate Parcelable object.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BtnActionInfo(
    var type: String?,
    var data: BtnActionData?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            BtnActionData(parcel)
        }
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        val data = this.data
        if(data == null)parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BtnActionInfo> {
        override fun createFromParcel(parcel: Parcel): BtnActionInfo {
            return BtnActionInfo(parcel)
        }

        override fun newArray(size: Int): Array<BtnActionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
