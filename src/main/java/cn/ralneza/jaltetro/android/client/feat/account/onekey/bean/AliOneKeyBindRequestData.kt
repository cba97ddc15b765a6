/*
 * Tokens for a one-key bind; an empty bizToken selects the plain bind.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey.bean

class AliOneKeyBindRequestData(
    val accessToken: String = "",
    val bizToken: String? = null,
)
