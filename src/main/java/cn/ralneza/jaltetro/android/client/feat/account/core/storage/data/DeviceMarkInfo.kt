/*
 * Wraps a single PhoneBindType so that it can be parceled, and hands both reading and writing to
 * PhoneBindType's own parcel code.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DeviceMarkInfo(
    var phoneBindType: PhoneBindType
) : Parcelable {

    constructor(parcel: Parcel) : this(
        PhoneBindType.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Only PhoneBindType's data is written, so the constructor's single createFromParcel call
     * reads exactly this.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        phoneBindType.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DeviceMarkInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceMarkInfo {
            return DeviceMarkInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceMarkInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceMarkInfo> = Creator()

        val DEFAULT: DeviceMarkInfo = DeviceMarkInfo(
            phoneBindType = PhoneBindType.NOT_MARK
        )
    }
}
