/*
 * Wraps an optional list of related account items for Parcel transport. The list is written as a
 * presence flag, then its size, then each item through its own writeToParcel. The Parcel
 * constructor reads them back in that order through UserRelativeAccountItem.CREATOR.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class UserRelativeAccountItemList(
	val list: List<UserRelativeAccountItem>?
): Parcelable {
	constructor(parcel: Parcel): this(
		if (parcel.readInt() == 0) {
			null
		} else {
			val size = parcel.readInt()
			val tempList = ArrayList<UserRelativeAccountItem>(size)
			// The range 1..size runs size times; with size 0 it is empty and no items are read.
			for (i in 1..size) {
				tempList.add(UserRelativeAccountItem.CREATOR.createFromParcel(parcel))
			}
			tempList
		}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val innerList = list
		if (innerList == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(innerList.size)
			innerList.forEach {
				it.writeToParcel(parcel, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserRelativeAccountItemList> {
		override fun createFromParcel(parcel: Parcel): UserRelativeAccountItemList {
			return UserRelativeAccountItemList(parcel)
		}

		override fun newArray(size: Int): Array<UserRelativeAccountItemList?> {
			return arrayOfNulls(size)
		}
	}
}
