/*
 * Bundles a user's sub-records into one Parcelable. Each sub-record is nullable and is written as
 * an int presence flag followed, when the flag is 1, by the child's own writeToParcel output.
 * createFromParcel walks the same nine slots in the same order, reading a flag and delegating to
 * each child's CREATOR. Any reordering, added field or changed type in one method must be mirrored
 * in the other, or every later slot is read from the wrong bytes.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class UserPackInfo(
    var authInfo: UserAuthInfo?,
    var babyInfo: UserBabyInfo?,
    var userPointsInfo: UserPointsInfo?,
    var userInfo: UserInfo?,
    var userExtInfo: UserExtInfo?,
    var accountAssociationInfo: AccountAssociationInfo?,
    val bindInfo: BindInfo?,
    val relationAccounts: List<RelationAccountInfo>?,
    var userTenantAuthResp: AuthDialogInfo?
) : Parcelable {
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's Parcel
     * machinery looks up by name.
     */
    companion object CREATOR : Parcelable.Creator<UserPackInfo> {
        override fun createFromParcel(parcel: Parcel): UserPackInfo {
            return UserPackInfo(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    UserAuthInfo.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    UserBabyInfo.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    UserPointsInfo.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    UserInfo.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    UserExtInfo.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    AccountAssociationInfo.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    BindInfo.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The list is encoded as flag, then count, then each element in order. An
                    // empty list writes flag 1 and count 0 and reads back as an empty ArrayList
                    // rather than null.
                    val size = parcel.readInt()
                    // The list is presized to the read count, then filled by calling the element
                    // creator exactly that many times.
                    ArrayList<RelationAccountInfo>(size).apply {
                        repeat(size) {
                            add(RelationAccountInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) {

                    null
                } else {
                    AuthDialogInfo.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<UserPackInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 0 means null, and nothing else is written for this slot. Flag 1 means the child's
        // bytes follow immediately.
        if (authInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            authInfo!!.writeToParcel(dest, flags)
        }
        if (babyInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            babyInfo!!.writeToParcel(dest, flags)
        }
        if (userPointsInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userPointsInfo!!.writeToParcel(dest, flags)
        }
        if (userInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userInfo!!.writeToParcel(dest, flags)
        }
        if (userExtInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userExtInfo!!.writeToParcel(dest, flags)
        }
        if (accountAssociationInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            accountAssociationInfo!!.writeToParcel(dest, flags)
        }
        if (bindInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // bindInfo is a val, so Kotlin smart-casts it after the null check and no !! is
            // needed. The var fields could change between check and use, so they need !!.
            bindInfo.writeToParcel(dest, flags)
        }
        if (relationAccounts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count precedes the elements so the reader knows how many records follow. For
            // example, two accounts give 1, 2, then two element blocks.
            dest.writeInt(relationAccounts.size)
            relationAccounts.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // This is the last slot. Anything added after it must also be read after the
        // AuthDialogInfo block in createFromParcel.
        if (userTenantAuthResp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userTenantAuthResp!!.writeToParcel(dest, flags)
        }
    }
}
