/*
 * Declares two response callbacks, each taking response data, a string parameter and an optional
 * extra value.
 */
package com.jaltetro.mediator.base

interface MediatorCallback {

    fun onResponseAndConnecting(data: Any?, param: String, extra: Any? = null)

    fun onResponseAndDisconnect(data: Any?, param: String, extra: Any? = null)
}
