/*
 * Holds a single nullable flag about following the default WeChat official account and parcels it
 * as a presence int followed by 1 or 0, so null, false and true stay distinct.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BindInfo(
    /**
     * 关注默认微信公众号
     */
    val followDefaultWechatMp: Boolean?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (followDefaultWechatMp == null)  parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (followDefaultWechatMp) 1 else 0)}
    }

    class Creator : Parcelable.Creator<BindInfo> {
        override fun createFromParcel(parcel: Parcel): BindInfo {
            // The presence int is read first; only when it is nonzero is the value int read and
            // turned into a Boolean.
            return BindInfo(
                    parcel.run { if (readInt() == 0)  null else readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<BindInfo?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindInfo> = Creator()
    }
}
