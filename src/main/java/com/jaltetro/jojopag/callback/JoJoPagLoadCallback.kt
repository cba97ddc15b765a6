/*
 * Reports a load result: the path on success, or an error code and message.
 */
package com.jaltetro.jojopag.callback

interface JoJoPagLoadCallback {
    fun loadSuccess(path: String)
    fun loadFail(errorCode: Int, message: String)
}
