/*
 * Describes one account function entry: whether it can be operated, its texts and icon, its
 * operation and credential types, and an optional dialog configuration, and it serializes all of
 * these to a Parcel. The write and read order is fixed. Nullable Boolean and Int fields carry a
 * 0/1 presence flag before the value. Strings rely on Parcel.writeString, which handles null
 * itself. The DialogData is written inline after its own flag.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AccountManagerItem(
        /**
         * 功能是否可操作
         */
        val canOperate: Boolean?,
        /**
         * 功能名称
         */
        val text: String?,
        /**
         * 功能描述
         */
        val desc: String?,
        /**
         * 角标
         */
        val icon: String?,
        /**
         * 操作文案
         */
        val operateText: String?,
        /**
         * 操作类型
         */
        val operateType: Int?,
        /**
         * 功能开通对应的认证类型
         */
        val credentialType: Int?,
        /**
         * 功能开通对应的认证材料
         */
        val credential: String?,
        /**
         * 弹窗活动配置
         */
        val dialog: DialogData?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When set, canOperate takes two ints: null writes 0, true writes 1 then 1, and false
        // writes 1 then 0.
        if (canOperate == null)  parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (canOperate) 1 else 0)}
        parcel.writeString(text)
        parcel.writeString(desc)
        parcel.writeString(icon)
        parcel.writeString(operateText)
        // The flag keeps a null operateType distinct from any real int value, including 0.
        if (operateType == null)  parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(operateType)}
        if (credentialType == null)  parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(credentialType)}
        parcel.writeString(credential)
        if (dialog == null)  parcel.writeInt(0) else {parcel.writeInt(1); dialog.writeToParcel(parcel, flags)}
    }

    class Creator : Parcelable.Creator<AccountManagerItem> {
        override fun createFromParcel(parcel: Parcel): AccountManagerItem {
            // Arguments are read strictly in constructor order to match the write sequence;
            // reordering either side shifts every later field.
            return AccountManagerItem(
                    parcel.run { if (readInt() == 0)  null else readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0)  null else readInt() },
                    parcel.run { if (readInt() == 0)  null else readInt() },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0)  null else DialogData.CREATOR.createFromParcel(this) }
            )
        }

        override fun newArray(size: Int): Array<AccountManagerItem?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountManagerItem> = Creator()
    }
}
