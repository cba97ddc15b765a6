/*
 * Pairs a previous and current NetworkLog so a domain change can travel in a Parcel, writing each
 * log in turn with NetworkLog's own parceling.
 */
package cn.ralneza.android.core.base.newlogger.entity

import android.os.Parcel
import android.os.Parcelable

data class DomainChangeLogBean(val last: NetworkLog,val current: NetworkLog) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        last.writeToParcel(dest,flags)
        current.writeToParcel(dest,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DomainChangeLogBean> = Creator()
    }

    class Creator : Parcelable.Creator<DomainChangeLogBean> {
        override fun createFromParcel(source: Parcel): DomainChangeLogBean {
            // Reads must follow the write order in writeToParcel, last first and then current, or
            // the two logs come back swapped.
            return DomainChangeLogBean(last = NetworkLog.CREATOR.createFromParcel(source),current = NetworkLog.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<DomainChangeLogBean?> {
            return arrayOfNulls(size)
        }
    }
}
