/*
 * Holds a name and URL pair that can travel either by Java serialization or in a Parcel. The
 * Parcel form is name, then url. createFromParcel reads the two strings in that order and asserts
 * both are non-null, so a null string in the parcel throws NullPointerException. DialogInfo writes
 * and reads its links through these two methods.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class PrivacyAgreementConfigurationArg(
    val name: String,
    val url: String
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(name)
            writeString(url)
        }

    }

    companion object CREATOR : Parcelable.Creator<PrivacyAgreementConfigurationArg> {
        override fun createFromParcel(parcel: Parcel): PrivacyAgreementConfigurationArg {
            return with(parcel){
                val name = readString()!!
                val url  =readString()!!
                PrivacyAgreementConfigurationArg(name,url)
            }

        }

        override fun newArray(size: Int): Array<PrivacyAgreementConfigurationArg?> {
            return arrayOfNulls(size)
        }
    }
}
