/*
 * Holds the title, texts, two optional buttons and an optional link list for a dialog, and packs
 * them into a Parcel. writeToParcel writes the three strings first. For each nullable child it
 * then writes a presence int, followed by the child's own data. createFromParcel reads the fields
 * back in that same order and rebuilds the object.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class DialogInfo(
    var title: String?,
    var descText: String?,
    var content: String?,
    var leftButton: BtnInfo?,
    var rightButton: BtnInfo?,
    var links: List<PrivacyAgreementConfigurationArg>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(descText)
            writeString(content)
            // A 0 means no button follows and 1 means button data follows, so the reader can tell
            // null apart from a present button.
            if (leftButton == null) {
                writeInt(0)
            } else {
                writeInt(1)
                leftButton!!.writeToParcel(parcel, flags)
            }
            if (rightButton == null) {
                writeInt(0)
            } else {
                writeInt(1)
                rightButton!!.writeToParcel(parcel, flags)
            }
            if (links == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count goes before the items so the reader knows how many to read; two links
                // write 1, then 2, then two name and url pairs.
                writeInt(links!!.size)
                links!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

        }
    }

    companion object CREATOR : Parcelable.Creator<DialogInfo> {
        override fun createFromParcel(parcel: Parcel): DialogInfo {
            return with(parcel) {
                val title = readString()
                val descText = readString()
                val content = readString()
                // Every read must match the write order exactly; one missing or extra read shifts
                // all later fields.
                val leftButton = if (readInt() == 0) {
                    null
                } else {
                    BtnInfo.CREATOR.createFromParcel(parcel)
                }
                val rightButton = if (readInt() == 0) {
                    null
                } else {
                    BtnInfo.CREATOR.createFromParcel(parcel)
                }
                val links = if (readInt() == 0) {
                    null
                } else {
                    val list = mutableListOf<PrivacyAgreementConfigurationArg>()
                    val size = readInt()
                    repeat(size) {
                        list += PrivacyAgreementConfigurationArg.createFromParcel(parcel)
                    }
                    list
                }

                DialogInfo(
                    title, descText, content, leftButton, rightButton, links
                )
            }
        }

        override fun newArray(size: Int): Array<DialogInfo?> {
            return arrayOfNulls(size)
        }
    }


}
