/*
 * Invalid-argument error carrying a message and an optional cause, which defaults to null.
 */
package com.jaltetro.lib.downloader.exception

class ExistsInQueueException(message: String, cause: Throwable? = null) :
    IllegalArgumentException(message, cause)
