/*
 * Names the flow an account operation belongs to; it is parceled by constant name through
 * writeToParcel and through valueOf in Creator.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 操作的流程
 */
@Keep
enum class MyFlow(val value: Int): Parcelable {
    // 未知
    NoOne(0),

    // 1 ->登录
    Login(1),

    // 2 ->管理
    AccountManager(2),

    // 3->切换账号
    AccountSwitch(3);

    class Creator : Parcelable.Creator<MyFlow> {
        override fun createFromParcel(source: Parcel): MyFlow {
            // A string that names no constant, such as one written under a since-renamed entry,
            // makes valueOf throw IllegalArgumentException.
            return valueOf(source.readString())
        }

        override fun newArray(size: Int): Array<MyFlow?> {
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
        val CREATOR: Parcelable.Creator<MyFlow> = Creator()
    }


}
