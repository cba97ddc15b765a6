/*
 * Marks whether a phone is bound, not bound or not yet marked, and parcels itself by constant
 * name. writeToParcel writes only the name and createFromParcel passes it to valueOf. Sender and
 * receiver must therefore share the same names; an unknown name makes valueOf throw.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 已绑定BIND，
 * 未绑定UNBIND
 */
@Keep
enum class PhoneBindType(val desc: String) : Parcelable {
    NOT_MARK("未标记"),
    BIND("已绑定"),
    UNBIND("未绑定");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<PhoneBindType> {
        override fun createFromParcel(parcel: Parcel): PhoneBindType {
            val valueOf = parcel.readString()!!
            return PhoneBindType.valueOf(valueOf)
        }

        override fun newArray(size: Int): Array<PhoneBindType?> {
            return arrayOfNulls(size)
        }
    }
}
