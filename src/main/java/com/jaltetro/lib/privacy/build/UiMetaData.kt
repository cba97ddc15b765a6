/*
 * Holds the titles, descriptions, UI config and agreement items for the agreement screen. A nested
 * Builder fills one UiMetaData, and its string-resource overloads resolve text through the
 * application's resources before reusing the String setters. obtainPrivacyAgreementUrl lazily
 * creates and caches a URL delegate. obtainConfig clears that cache and passes the metadata on to
 * PrivacyAgreementConfig.Builder.
 */
package com.jaltetro.lib.privacy.build

import android.app.Application

import androidx.annotation.StringRes

class UiMetaData {

    /**
     * Stays null unless it is set, while the other texts default to empty strings.
     */
    var agreementUpdateTitle: String? = null
    var agreementDesc = ""
    var agreementListDesc = ""
    var agreementTitle = ""
    /**
     * The default config applies when setAgreementUiConfig is never called.
     */
    var agreementUiConfig: AgreementUiConfig = DefaultAgreementUiConfig()
    var privacyAgreementUrl: PrivacyAgreementUrlDelegate? = null

    var agreementItemsOption: AgreementItemsOption? = null

    class Builder(private val application: Application, private val netUrlMetaData: NetUrlMetaData) {
        private val mUiMetaData = UiMetaData()

        fun setAgreementDesc(agreementDesc: String) {
            mUiMetaData.agreementDesc = agreementDesc
        }

        fun setAgreementListDesc(agreementListDesc: String) {
            mUiMetaData.agreementListDesc = agreementListDesc
        }

        fun setAgreementTitle(agreementTitle: String) {
            mUiMetaData.agreementTitle = agreementTitle
        }

        fun setAgreementUpdateTitle(agreementUpdateTitle: String) {
            mUiMetaData.agreementUpdateTitle = agreementUpdateTitle
        }

        fun setAgreementUiConfig(agreementUiConfig: AgreementUiConfig) {
            mUiMetaData.agreementUiConfig = agreementUiConfig
        }

        fun setAgreementItemsOption(agreementItemsOption: AgreementItemsOption) {
            mUiMetaData.agreementItemsOption = agreementItemsOption
        }

        fun setAgreementTitle(@StringRes agreementTitleResId: Int) {
            // Android's getString throws Resources.NotFoundException for an unknown id.
            val string = application.resources.getString(agreementTitleResId)
            setAgreementTitle(string)
        }

        fun setAgreementUpdateTitle(@StringRes agreementUpdateTitleResId: Int) {
            val string = application.resources.getString(agreementUpdateTitleResId)
            setAgreementUpdateTitle(string)
        }

        fun setAgreementDesc(@StringRes agreementDescResId: Int) {
            val string = application.resources.getString(agreementDescResId)
            setAgreementDesc(string)
        }

        fun setAgreementListDesc(@StringRes agreementListDescResId: Int) {
            val string = application.resources.getString(agreementListDescResId)
            setAgreementListDesc(string)
        }

        fun obtainPrivacyAgreementUrl(): PrivacyAgreementUrlDelegate {
            // Repeat calls return the cached delegate. The first call builds one with a null items
            // option, which is enough because the delegate's key-based method uses only the fixed
            // URL.
            return mUiMetaData.privacyAgreementUrl?:run{
                PrivacyAgreementUrlDelegate(PrivacyAgreementUrl(netUrlMetaData, null)).apply {
                    mUiMetaData.privacyAgreementUrl = this
                }
            }

        }

        fun obtainConfig(): PrivacyAgreementConfig.Builder {
            // Clears the cached delegate, so a later obtainPrivacyAgreementUrl builds a new one.
            // It stores that new delegate in this same UiMetaData, which the config also
            // references.
            mUiMetaData.privacyAgreementUrl = null
            return PrivacyAgreementConfig.Builder(application, netUrlMetaData, mUiMetaData)
        }
    }
}
