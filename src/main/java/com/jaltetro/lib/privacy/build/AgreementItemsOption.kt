/*
 * Keeps an editable map of agreement items by key, seeded with six default entries built from
 * string resources on the given context. Callers add or replace entries with putAgreementItem, set
 * the single information-collection entry, or remove entries by key. Internal code reads the map
 * through getMAgreementItemList, so edits made before that read show up there.
 */
package com.jaltetro.lib.privacy.build

import android.content.Context
import com.jaltetro.lib.privacy.R
import com.jaltetro.lib.privacy.extension.toDefault
import com.jaltetro.lib.privacy.item.AgreementItem
import com.jaltetro.lib.privacy.item.DefaultAgreementItem
import com.jaltetro.lib.privacy.item.IAgreementItem
import com.jaltetro.lib.privacy.item.InformationAgreementItem

class AgreementItemsOption(private val context: Context) {
    /**
     * The map is filled during construction, so the context must already resolve strings when this
     * option is created.
     */
    private val mAgreementItemList = obtainDefaultAgreementItems()

    private fun obtainDefaultAgreementItems(): MutableMap<String, IAgreementItem> {
        // mutableMapOf keeps insertion order, so the defaults stay in this order and a replaced
        // key keeps its position.
        val agreementItemList = mutableMapOf<String, IAgreementItem>()
        val agreementItem1 = AgreementItem(
            "userServiceAgreement",
            context.getString(R.string.privacy_agreement_user_service_agreement)
        ).toDefault()
        agreementItemList["userServiceAgreement"] =
            agreementItem1

        val agreementItem2 = AgreementItem(
            "privacyPolicyabstract",
            context.getString(R.string.privacy_agreement_privacy_policy_abstract)
        ).toDefault()
        agreementItemList["privacyPolicyabstract"] = agreementItem2

        val agreementItem3 = AgreementItem(
            "privacyPolicy",
            context.getString(R.string.privacy_agreement_privacy_policy)
        ).toDefault()
        agreementItemList["privacyPolicy"] = agreementItem3

        val agreementItem4 = AgreementItem(
            "childrenPolicy",
            context.getString(R.string.privacy_agreement_children_policy)
        ).toDefault()
        agreementItemList["childrenPolicy"] = agreementItem4

        val agreementItem5 = AgreementItem(
            "thirdPartySDK",
            context.getString(R.string.privacy_agreement_third_party_sdk)
        ).toDefault()
        agreementItemList["thirdPartySDK"] = agreementItem5

        val agreementItem6 = AgreementItem(
            "permissionDescription",
            context.getString(R.string.privacy_agreement_permission_description)
        ).toDefault()
        agreementItemList["permissionDescription"] = agreementItem6

        return agreementItemList
    }

    /**
     * Returns the live map rather than a copy, so edits made here and through put or remove affect
     * each other.
     */
    internal fun getMAgreementItemList(): MutableMap<String, IAgreementItem> {
        return mAgreementItemList
    }

    /**
     * An existing key is overwritten in place, while a new key is appended after the current
     * entries.
     */
    fun putAgreementItem(key: String, agreementItem: AgreementItem) {
        agreementItem.run {
            mAgreementItemList[key] = DefaultAgreementItem(this)
        }
    }

    fun putInformationCollection(key: String?, value: String?, textColorProvider: (() -> String)?) {
        AgreementItem(
            null,
            context.getString(R.string.privacy_agreement_information_collection),
            null
        ).run {
            // Because the key is fixed, repeated calls replace the one information-collection
            // entry instead of adding more.
            mAgreementItemList["unique_information_collection"] = InformationAgreementItem(this, key, value, textColorProvider)
        }
    }

    fun removeAgreementItem(key: String) {
        mAgreementItemList.remove(key)
    }
}
