/*
 * Holds a link's display name and target url, kept Serializable for PrivacyConfiguration's list.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.configuration

import java.io.Serializable

data class PrivacyAgreementConfigurationArg(
    val name: String,
    val url: String
) : Serializable
