/*
 * Records per-phase network timings and the remote address as a Parcelable. Each field is written
 * and read by position, so the two Parcel methods must stay in step.
 */
package cn.ralneza.android.core.base.newlogger.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Every duration defaults to -1 until it is assigned.
 */
data class TimingData(
    var dns: Long = -1,
    var connect: Long = -1,
    var tls: Long = -1,
    var request: Long = -1,
    var waiting: Long = -1,
    var response: Long = -1,
    var total: Long = -1,
    var remoteAddress: String? = null,
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes the seven longs and then the nullable address. createFromParcel must read them in
     * exactly this order, because a Parcel carries no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(dns)
        writeLong(connect)
        writeLong(tls)
        writeLong(request)
        writeLong(waiting)
        writeLong(response)
        writeLong(total)
        writeString(remoteAddress)
    }

    companion object CREATOR : Parcelable.Creator<TimingData> {
        override fun createFromParcel(parcel: Parcel): TimingData = with(parcel) {
            // Constructor arguments are positional and must match the write order: dns, connect,
            // tls, request, waiting, response, total, then remoteAddress.
            TimingData(
                readLong(),
                readLong(),
                readLong(),
                readLong(),
                readLong(),
                readLong(),
                readLong(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<TimingData?> = arrayOfNulls(size)
    }
}
