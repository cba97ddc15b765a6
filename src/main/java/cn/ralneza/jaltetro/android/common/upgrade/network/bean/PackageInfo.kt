/*
 * Holds one downloadable package's version details and makes them Parcelable so they can be passed
 * through a Parcel. writeToParcel and createFromParcel must keep the same field order, or every
 * field after a mismatch is read wrongly.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PackageInfo(
    val versionMd5: String? = null,
    val versionUrl: String? = null,
    val versionCode: Int? = null,
    val versionName: String? = null,
    val packageType: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(versionMd5)
            writeString(versionUrl)
            // 先写入是否存在的标记，再写入版本号
            if (versionCode == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For versionCode 5 the parcel holds 1 followed by 5; for null it holds only 0.
                writeInt(versionCode)
            }
            writeString(versionName)
            writeString(packageType)
        }
    }

    companion object CREATOR : Parcelable.Creator<PackageInfo> {

        override fun createFromParcel(parcel: Parcel): PackageInfo {
            // Reads fields in the order they were written, and the versionCode flag decides
            // whether a second int is read, so the later strings stay aligned.
            return PackageInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PackageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
