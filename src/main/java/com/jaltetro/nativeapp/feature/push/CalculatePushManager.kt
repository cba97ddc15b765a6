/*
 * Implements JoJoPushManager. It reports XIAOMI as its channel tag. On init it binds the user
 * token cached in UserCache through JoJoPushCore.me, so the bound value is whatever the cache
 * holds at that moment. turnOnPush has an empty body.
 */
package com.jaltetro.nativeapp.feature.push

import android.content.Context

import com.sysaro.push.core.internal.ActionCallback
import com.sysaro.push.core.internal.JoJoPushCore
import com.sysaro.push.core.internal.JoJoPushManager
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.jaltetro.nativeapp.util.cache.UserCache

class CalculatePushManager : JoJoPushManager{
    override fun getChannelTag(): PushChannelEnum {
        return PushChannelEnum.XIAOMI
    }

    override fun init(context: Context) {
        // 在初始化的时候，使用缓存中的用户token进行绑定，没有缓存时绑定空字符串
        val userToken = UserCache.getUserToken()
        JoJoPushCore.me.bindPushToken(userToken ?: "")
    }

    override fun turnOnPush(context: Context, callback: ActionCallback) {}

}
