/*
 * Enumerates operation outcomes with integer codes and parcels each one by writing its constant
 * name, which CREATOR turns back into the constant through valueOf.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 类描述：操作状态
 */

@Keep
enum class Status(val value: Int) : Parcelable {
    /**
     * 没用任何登录方式
     */
    NoOne(0),
    /**
     * 操作成功
     */
    Success(1),
    /**
     * 操作已经取消
     */
    Cancel(2),
    /**
     * 操作过程中token失效
     */
    TokenError(3);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR: Parcelable.Creator<Status> {
        override fun createFromParcel(parcel: Parcel): Status {
            // Parcels hold the name, not value, so renaming a constant breaks earlier parcels;
            // unknown names make valueOf throw, null fails the check.
            return Status.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Status?> {
            return arrayOfNulls(size)
        }
    }
}
