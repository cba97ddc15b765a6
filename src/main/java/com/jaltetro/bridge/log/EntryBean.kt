package com.jaltetro.bridge.log

/**
 * @Description: 埋点键值对
 */
data class EntryBean(val key: String, val value: String)
