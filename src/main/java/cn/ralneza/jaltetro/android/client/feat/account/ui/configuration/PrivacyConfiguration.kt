/*
 * Holds privacy text plus the named links inside it; AccountConfiguration extends it, and
 * renderPrivacyAgreement draws it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.configuration

import java.io.Serializable

open class PrivacyConfiguration(
    val privacyContent: String,
    val args: List<PrivacyAgreementConfigurationArg>
) : Serializable
