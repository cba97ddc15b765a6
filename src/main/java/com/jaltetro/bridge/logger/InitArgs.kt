/*
 * Logger setup options, each nullable so initXLog can name missing ones.
 */
package com.jaltetro.bridge.logger

data class InitArgs(
    val uid: String?,
    val env: Int?,
    val cacheDays: Int?,
    val realTimeUploadInterval: String?,
)
