/*
 * Wraps one nullable signature value, so readers must handle the case where it is null.
 */
package com.jaltetro.biz.login.api.response

data class SignatureResultBean(
    val signature: WeChatSignatureBean?
)
