/*
 * Defines the public push API: initialization with a context and config, and the active channel.
 * It also covers binding the user as guest, logged in or logged out, reporting message receipt and
 * clicks, and turning push on.
 */
package com.sysaro.push.core.external

import android.content.Context
import com.sysaro.push.core.internal.ActionCallback
import com.sysaro.push.core.internal.channel.PushChannelEnum

interface JoJoPushInterface {

    fun init(context: Context, debug: Boolean, pushConfig: JoJoPushConfig)

    val channel: PushChannelEnum?

    fun bindUserGuest()

    fun bindUserLoggedIn(userId: String)

    fun bindUserLogout(userId: String)

    fun feedBackUserReceive(msgId: String)

    fun feedBackUserClick(msgId: String)

    fun turnOnPush(context: Context, callback: ActionCallback)
}
