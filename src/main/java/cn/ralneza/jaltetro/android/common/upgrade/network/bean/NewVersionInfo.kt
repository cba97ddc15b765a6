package cn.ralneza.jaltetro.android.common.upgrade.network.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting

@Keep
data class NewVersionInfo(
    /**
     * The md5 value of the channel package. You need to check if it is null.
     */
    val channelPackageMd5: String? = null,
    /**
     * Download url of the full package
     */
    val channelPackageUrl: String? = null,
    /**
     * Interface status
     */
    val code: String? = null,
    /**
     * Forced update: true, non-forced update: false.
     */
    val forceUpdate: Boolean? = null,
    /**
     * Interface return information
     */
    val message: String? = null,
    /**
     * Patch package md5 value. You need to determine whether it is null.
     */
    val patchPackageMd5: String? = null,
    /**
     * For incremental (patch) updates, the client needs to merge the patches to generate the final complete package.
     */
    val patchPackageUrl: String? = null,
    /**
     * The version of the package to be downloaded
     */
    val version: String? = null,
    /**
     * The alert type of file verification.
     */
    val warnType: String? = null,
    var title:String? = null,
    /**
     * 更新对话框是否显示内容标题，只针对当前更新对话框
     */
    var showUpdateContentTitle: Boolean = true
) : Parcelable {
    /**
     * True only if status, version and one package, full or patch, match by both URL and MD5. A
     * null argument gives false.
     */
    fun compareImportantInfo(newInfo: NewVersionInfo?): Boolean {
        return newInfo != null && code == newInfo.code && version == newInfo.version && comparePackageUrl(
            newInfo
        )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun comparePackageUrl(newVersionInfo: NewVersionInfo): Boolean {
        // && binds before ||, so a matching full pair or a matching patch pair is enough. Two
        // nulls compare equal.
        return channelPackageUrl == newVersionInfo.channelPackageUrl && channelPackageMd5 == newVersionInfo.channelPackageMd5 ||
                patchPackageUrl == newVersionInfo.patchPackageUrl && patchPackageMd5 == newVersionInfo.patchPackageMd5
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must mirror the argument order read in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelPackageMd5)
        parcel.writeString(channelPackageUrl)
        parcel.writeString(code)
        // forceUpdate takes a presence flag, then a value only when non-null. Null writes 0, true
        // writes 1,1 and false writes 1,0.
        parcel.writeInt(if (forceUpdate == null) 0 else 1)
        forceUpdate?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeString(message)
        parcel.writeString(patchPackageMd5)
        parcel.writeString(patchPackageUrl)
        parcel.writeString(version)
        parcel.writeString(warnType)
        parcel.writeString(title)
        parcel.writeInt(if (showUpdateContentTitle) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NewVersionInfo> {
        override fun createFromParcel(parcel: Parcel): NewVersionInfo {
            // Kotlin evaluates arguments left to right, so the forceUpdate flag is read before its
            // value.
            return NewVersionInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NewVersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
