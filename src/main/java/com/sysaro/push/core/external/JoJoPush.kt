/*
 * Exposes the push SDK's entry point as a lazily created singleton that forwards each call to
 * JoJoPushCore.me. The login and logout binding methods check the user id before delegating. Every
 * other method passes its arguments through unchanged.
 */
package com.sysaro.push.core.external

import android.annotation.SuppressLint
import android.content.Context
import com.sysaro.push.core.internal.ActionCallback
import com.sysaro.push.core.internal.JoJoPushCore
import com.sysaro.push.core.internal.channel.PushChannelEnum

@SuppressLint("StaticFieldLeak")
class JoJoPush : JoJoPushInterface {

    companion object {
        /**
         * Passing JoJoPushInterface::class.java to lazy makes that class the lock, so concurrent
         * first reads still build a single instance.
         */
        val me: JoJoPushInterface by lazy(JoJoPushInterface::class.java) { JoJoPush() }
    }

    override fun init(context: Context, debug: Boolean, pushConfig: JoJoPushConfig) {
        JoJoPushCore.me.init(context, debug, pushConfig)
    }

    override val channel: PushChannelEnum?
        get() = JoJoPushCore.me.channel

    override fun bindUserGuest() {
        JoJoPushCore.me.bindUserGuest()
    }

    override fun bindUserLoggedIn(userId: String) {
        // An id of "0" is rejected like an empty one, and both throw before reaching the core.
        if (userId.isEmpty() || userId == "0") {
            throw RuntimeException("illegal user id while invoke bindUserLogout")
        }
        JoJoPushCore.me.bindUserLoggedIn(userId)
    }

    override fun bindUserLogout(userId: String) {
        if (userId.isEmpty() || userId == "0") {
            throw RuntimeException("illegal user id while invoke bindUserLogout")
        }
        JoJoPushCore.me.bindUserLogout(userId)
    }

    override fun feedBackUserReceive(msgId: String) {
        // Receipt feedback goes to the core's feedBackMessageReceive, whose name differs from this
        // method's.
        JoJoPushCore.me.feedBackMessageReceive(msgId)
    }

    override fun feedBackUserClick(msgId: String) {
        JoJoPushCore.me.feedBackUserClick(msgId)
    }

    override fun turnOnPush(context: Context, callback: ActionCallback) {
        JoJoPushCore.me.turnOnPush(context, callback)
    }
}
