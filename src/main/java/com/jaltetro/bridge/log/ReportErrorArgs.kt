/*
 * Carries the single domain string for an error report.
 */
package com.jaltetro.bridge.log

data class ReportErrorArgs(
    val domain: String
)
