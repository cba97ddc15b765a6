/*
 * Treats every throwable as retryable except unknown-host and unknown-service errors.
 */
package com.jaltetro.lib.downloader.ktx.single

import java.net.UnknownHostException
import java.net.UnknownServiceException

internal fun Throwable.isRetry(): Boolean {
    return this !is UnknownHostException && this !is UnknownServiceException
}
