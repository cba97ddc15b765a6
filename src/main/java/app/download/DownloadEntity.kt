/*
 * Holds one download request and its mutable outcome. markSuccess and markFailed set isSuccess and
 * err together, so err is null after success.
 */
package app.download

import java.util.UUID

data class DownloadEntity(
    val url: String,
    val filePath: String,
    val fileName: String,
    val pssIfAlreadyCompleted: Boolean = true,
    var isSuccess:Boolean = false,
    var err: Exception? = null,
    val taskId: String = UUID.randomUUID().toString()
) {
    fun markFailed(exception: Exception) {
        isSuccess = false
        err = exception
    }

    fun markSuccess() {
        isSuccess = true
        err = null
    }
}
