/*
 * Contract for one push channel: the core initialises the chosen manager, reads its tag, and
 * forwards turnOnPush to it.
 */
package com.sysaro.push.core.internal

import android.content.Context

import com.sysaro.push.core.internal.channel.PushChannelEnum

interface JoJoPushManager {


    /**
     * 初始化
     */
    fun init(context: Context)

    /**
     * 获得推送渠道标签
     *
     * @return 推送渠道标签
     */
    fun getChannelTag(): PushChannelEnum

    fun turnOnPush(context: Context, callback: ActionCallback)

}
