/*
 * Reports whether a push action succeeded or failed, and the failure may carry a null exception.
 */
package com.sysaro.push.core.internal

interface ActionCallback {
    fun onActionSuccess()

    fun onActionError(exception: Exception?)
}
