/*
 * Holds an agreement's key, its display text and an optional URL that can be set later.
 */
package com.jaltetro.lib.privacy.item

data class AgreementItem(
        val agreementKey: String?,
        val text: String,
        var url: String? = null
)
