/*
 * Holds a user's points balance as one Long and makes it Parcelable, so it can be passed between
 * Android components; the Parcel constructor reads the value written by writeToParcel.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class UserPointsInfo (
	// 余额
	var balance: Long
) : Parcelable {
	/**
	 * Reads fields in the order writeToParcel writes them, so adding a field means changing both.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readLong()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeLong(balance)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserPointsInfo> {
		override fun createFromParcel(parcel: Parcel): UserPointsInfo {
			return UserPointsInfo(parcel)
		}

		override fun newArray(size: Int): Array<UserPointsInfo?> {
			return arrayOfNulls(size)
		}
	}
}
