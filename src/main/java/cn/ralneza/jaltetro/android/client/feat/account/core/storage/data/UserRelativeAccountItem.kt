/*
 * Describes one related account entry and makes it Parcelable. Nullable Ints are written as a 0/1
 * presence flag followed by the value, and Booleans as 1 or 0. The Parcel constructor must read
 * each field in the same order that writeToParcel writes it. The companion also adds an extension
 * that checks whether this entry belongs to the current user.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol

@Keep
data class UserRelativeAccountItem(
	// 儿童头像 URL
	val babyAvatarUrl: String?,
	// 账号描述
	val credentialDesc: String?,
	// 登录账号类型
	val credentialType: Int?,
	// 儿童昵称
	val babyNickname: String?,
	// 用户 ID
	val userId: Int?,
	// 登录状态
	var loginStatus: Boolean,
	// 是否为登录用户
	var isLoginUser: Boolean
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readInt().let {
			// A 0 flag means null was written and no value follows; otherwise the next Int is the
			// value.
			if (it == 0) null else parcel.readInt()
		},
		parcel.readString(),
		parcel.readInt().let {
			if (it == 0) null else parcel.readInt()
		},
		parcel.readInt() != 0,
		parcel.readInt() != 0
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(babyAvatarUrl)
		parcel.writeString(credentialDesc)
		if (credentialType == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(credentialType)
		}
		parcel.writeString(babyNickname)
		if (userId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(userId)
		}
		parcel.writeInt(if (loginStatus) 1 else 0)
		parcel.writeInt(if (isLoginUser) 1 else 0)
	}

	/**
	 * The copy is shallow, but the fields are only Strings, Ints and Booleans, so the clone shares
	 * no mutable state.
	 */
	fun cloneNewItem() = copy()

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		const val CREDENTIAL_TYPE_APPLE = 6

		@JvmField
		val CREATOR: Parcelable.Creator<UserRelativeAccountItem> = Creator()

		/**
		 * 是否是登录用户
		 */
		fun UserRelativeAccountItem.isLoginItem(): Boolean {
			// Returns false when there is no current user info or id. The ids are compared as
			// text, so userId 42 matches "42", and a null userId never matches.
			val id = UserInfoProviderProtocol.getUserPackInfo().userInfo
				?.id ?: return false
			return id == userId?.toString()
		}
	}

	class Creator : Parcelable.Creator<UserRelativeAccountItem> {
		override fun createFromParcel(parcel: Parcel): UserRelativeAccountItem {
			return UserRelativeAccountItem(parcel)
		}

		override fun newArray(size: Int): Array<UserRelativeAccountItem?> {
			return arrayOfNulls(size)
		}
	}
}
