/*
 * Holds a nullable status that crosses Parcel boundaries with a presence flag written before the
 * int, the same scheme ChangeInfo uses.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class VerificationResponse(val status: Int?) : Parcelable {
    /**
     * This field is never written to the Parcel, so it is null on every copy rebuilt by
     * createFromParcel. Because it sits outside the constructor, it is also left out of equals and
     * copy.
     */
    var originMap: Map<String, Any>? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
    }

    companion object CREATOR : Parcelable.Creator<VerificationResponse> {
        override fun createFromParcel(parcel: Parcel): VerificationResponse {
            return VerificationResponse(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<VerificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
