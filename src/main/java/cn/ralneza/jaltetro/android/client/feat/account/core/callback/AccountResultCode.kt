/*
 * Carries the outcome of an account operation between Android components as a Parcelable: flow,
 * credential type, operation type, status and a user-info string. writeToParcel writes the four
 * enums, each through its own writeToParcel, then userInfo. Creator.createFromParcel reads them
 * back in that same order, so the two must change together. The companion's @JvmField CREATOR is
 * the static field the Parcelable framework looks up.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class AccountResultCode(
    val flow: MyFlow = MyFlow.Login,
    val credentialType: CredentialType = CredentialType.NoOne,
    val operateType: OperateType = OperateType.NoOne,
    val status: Status = Status.NoOne,
    val userInfo: String? = "{}"
): Parcelable{
    /**
     * Hw, WeChatMini and NoOne count as neither phone login nor WeChat login.
     */
    fun isPhoneLogin(): Boolean{
        return credentialType == CredentialType.OneKey || credentialType == CredentialType.Phone
    }

    fun isWeChatLogin(): Boolean{
        return credentialType == CredentialType.WeChat || credentialType == CredentialType.WeChatQr
    }

    /**
     * With all defaults this gives
     * {flow:Login,credentialType:NoOne,operateType:NoOne,status:NoOne,userInfo:{}}.
     */
    override fun toString(): String {
        return "{" +
                "flow:$flow,"+
                "credentialType:$credentialType," +
                "operateType:$operateType," +
                "status:$status," +
                "userInfo:$userInfo" +
                "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        flow.writeToParcel(dest,flags)
        credentialType.writeToParcel(dest,flags)
        operateType.writeToParcel(dest,flags)
        status.writeToParcel(dest,flags)
        // userInfo may be null; Parcel.writeString and readString carry a null through.
        dest.writeString(userInfo)
    }

    class Creator : Parcelable.Creator<AccountResultCode> {
        override fun createFromParcel(source: Parcel): AccountResultCode {
            return AccountResultCode(
                MyFlow.CREATOR.createFromParcel(source),
                CredentialType.CREATOR.createFromParcel(source),
                OperateType.CREATOR.createFromParcel(source),
                Status.CREATOR.createFromParcel(source),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<AccountResultCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountResultCode> = Creator()
    }
}
