/*
 * Pairs agreement content text with its optional item options.
 */
package com.jaltetro.lib.privacy.build

internal data class AgreementContent(val content: String, val agreementItemsOption: AgreementItemsOption?)
