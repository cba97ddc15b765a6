/*
 * Key and value that setUserValue parses from params and forwards.
 */
package com.jaltetro.bridge.log

data class EntryArgs(
    val key: String,
    val value: String
)
