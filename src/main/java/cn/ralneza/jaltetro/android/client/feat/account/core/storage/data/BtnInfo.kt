/*
 * Describes a button with a title, an exec type and an optional list of actions, and parcels the
 * list inline. Only the CREATOR reads it back, and it mirrors writeToParcel field by field.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BtnInfo(
    var title: String?,
    var execType: String?,
    var actions: MutableList<BtnActionInfo>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(execType)
        // The list is written as a flag, a count, and then each BtnActionInfo inline. Two actions
        // give 1, 2, action one, action two. An empty list gives 1, 0, which stays distinct from
        // null's single 0.
        if(actions == null)parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(actions!!.size)
            actions!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<BtnInfo> {

        override fun createFromParcel(parcel: Parcel): BtnInfo {
            return BtnInfo(
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0)null else mutableListOf<BtnActionInfo>().apply {
                    repeat(parcel.readInt()) {
                        add(BtnActionInfo(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<BtnInfo?> {
            return arrayOfNulls(size)
        }
    }
}
