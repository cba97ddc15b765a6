/*
 * Lists the credential kinds a login can use and makes them Parcelable by name. writeToParcel
 * writes only name, not value. Creator rebuilds the constant with valueOf, so a name the reading
 * enum lacks throws IllegalArgumentException.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 登录凭证类型
 */
@Keep
enum class CredentialType(val value: Int): Parcelable {
    NoOne(0),

    // 普通手机号登录
    Phone(1),

    // 一键登录
    OneKey(2),

    // 微信登录
    WeChat(3),

    // 微信二维码登录
    WeChatQr(4),

    // 华为登录
    Hw(5),

    // 微信小程序登录
    WeChatMini(6);

    class Creator : Parcelable.Creator<CredentialType> {
        override fun createFromParcel(source: Parcel): CredentialType {
            // Expects the next item in the Parcel to be the string that writeToParcel wrote.
            return valueOf(source.readString())
        }

        override fun newArray(size: Int): Array<CredentialType?> {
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
        val CREATOR: Parcelable.Creator<CredentialType> = Creator()
    }
}
