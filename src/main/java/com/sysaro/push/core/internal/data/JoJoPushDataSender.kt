/*
 * Contract for passing a message string onward, with a Context that may be null.
 */
package com.sysaro.push.core.internal.data

import android.content.Context

interface JoJoPushDataSender {

    fun sendData(context: Context?, msg: String)
}
