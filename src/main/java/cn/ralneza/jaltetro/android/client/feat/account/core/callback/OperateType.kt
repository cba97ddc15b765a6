/*
 * Names the kind of account operation (login, bind, unbind or modify); it is parceled as its
 * constant name.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
enum class OperateType(val value: Int): Parcelable {
    NoOne(0),

    // 1 ->登录
    Login(1),

    // 2 ->绑定
    Bind(2),

    // 3 = 解绑
    UnBind(3),

    // 4->修改绑定
    Modify(4);

    class Creator : Parcelable.Creator<OperateType> {
        override fun createFromParcel(source: Parcel): OperateType {
            // Reads the name that writeToParcel wrote; the int value is not part of the Parcel, so
            // only the constant names must stay stable.
            return valueOf(source.readString())
        }

        override fun newArray(size: Int): Array<OperateType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperateType> = Creator()
    }
}
