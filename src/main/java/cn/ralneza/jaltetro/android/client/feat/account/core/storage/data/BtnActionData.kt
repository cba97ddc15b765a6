/*
 * Holds a method, url and params triple as a Parcelable, which is written and read back as three
 * strings in one fixed order.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BtnActionData(
    var method: String?,
    var url: String?,
    var params: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * BtnActionInfo calls this directly after writing its own flag, so adding a field here also
     * changes that enclosing layout.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method)
        parcel.writeString(url)
        parcel.writeString(params)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BtnActionData> {
        override fun createFromParcel(parcel: Parcel): BtnActionData {
            return BtnActionData(parcel)
        }

        override fun newArray(size: Int): Array<BtnActionData?> {
            return arrayOfNulls(size)
        }
    }
}
