/*
 * Holds an optional push target path and its params string.
 */
package com.jaltetro.nativeapp.feature.push

data class PushData(
    val path: String? = null,
    val params: String? = null
)
