/*
 * Pairs a name and its domain list with the hash rule to apply.
 */
package com.jaltetro.lib.filecheck.bean

data class CdnCheckConfigBean(
    val name: String?,
    val domains: MutableList<String>?,
    val hash: CdnCheckHashBean?
)
