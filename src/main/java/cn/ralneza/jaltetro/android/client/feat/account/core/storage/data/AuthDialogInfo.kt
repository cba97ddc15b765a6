/*
 * Records whether an auth dialog should show, its DialogInfo and the time the record was created,
 * and carries all three through a Parcel using the flag-then-value layout.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AuthDialogInfo(
    var showDialog: Boolean? = null,
    var dialogInfo: DialogInfo? = null,
    val createTime: Long = System.currentTimeMillis()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The mutable properties are copied to locals so the null checks can smart-cast, since a
        // var property cannot be smart-cast.
        val showDialog = this.showDialog
        if (showDialog == null)  parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (showDialog) 1 else 0)}
        val dialogInfo = this.dialogInfo
        if (dialogInfo == null)  parcel.writeInt(0) else {parcel.writeInt(1); dialogInfo.writeToParcel(parcel, flags)}
        // createTime is written as is, so a restored object keeps its original creation time
        // rather than taking the default, which would be the moment of unparceling.
        parcel.writeLong(createTime)
    }

    class Creator : Parcelable.Creator<AuthDialogInfo> {
        override fun createFromParcel(parcel: Parcel): AuthDialogInfo {
            return AuthDialogInfo(
                    parcel.run { if (readInt() == 0)  null else readInt() != 0 },
                    parcel.run { if (readInt() == 0)  null else DialogInfo.CREATOR.createFromParcel(this) },
                    parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<AuthDialogInfo?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthDialogInfo> = Creator()
    }
}
