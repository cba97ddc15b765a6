/*
 * Holds the sub-account entries, the master account entry and the sub-account mode flag, and
 * carries them through an Android Parcel. writeToParcel and Creator.createFromParcel must mirror
 * each other field for field. Each nullable value is preceded by an int flag, 0 for null and 1 for
 * present. Nested AccountInfo values are written inline with no type tag, so the reader has to
 * call AccountInfo.CREATOR at exactly the same points.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AccountAssociationInfo(
        /**
         * 子账号信息
         */
        val subAccountInfoList: MutableList<AccountInfo?>?,
        /**
         * 主账号信息
         */
        val masterAccountInfo: AccountInfo?,
        /**
         * 是否为子账号模式
         */
        val subAccountMode: Boolean?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is written as a flag, then its size, then a flag and body for each element; for
        // example, a list holding one account and then one null writes 1, 2, 1, the account
        // fields, 0.
        if (subAccountInfoList == null)  parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(subAccountInfoList.size); for (_item in subAccountInfoList) {if (_item == null)  parcel.writeInt(0) else {parcel.writeInt(1); _item.writeToParcel(parcel, flags)}}}
        if (masterAccountInfo == null)  parcel.writeInt(0) else {parcel.writeInt(1); masterAccountInfo.writeToParcel(parcel, flags)}
        if (subAccountMode == null)  parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (subAccountMode) 1 else 0)}
    }

    class Creator : Parcelable.Creator<AccountAssociationInfo> {
        override fun createFromParcel(parcel: Parcel): AccountAssociationInfo {
            return AccountAssociationInfo(
                    parcel.run { if (readInt() == 0)  null else MutableList(readInt()) {if (readInt() == 0)  null else (AccountInfo.CREATOR.createFromParcel(this))} },
                    parcel.run { if (readInt() == 0)  null else AccountInfo.CREATOR.createFromParcel(this) },
                    parcel.run { if (readInt() == 0)  null else readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<AccountAssociationInfo?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountAssociationInfo> = Creator()
    }
}
