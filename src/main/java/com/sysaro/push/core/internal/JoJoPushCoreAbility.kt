/*
 * Declares what the push core offers: choosing and starting a channel, queuing device-token and
 * user bindings, reporting message receipt and clicks, turning push on, and logging. JoJoPushCore
 * implements it and exposes its singleton only as this type.
 */
package com.sysaro.push.core.internal

import android.content.Context

import com.sysaro.push.core.external.JoJoPushConfig
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.sysaro.push.core.internal.log.LogLevel

interface JoJoPushCoreAbility {


    /**
     * 获得推送渠道
     */
    val channel: PushChannelEnum?

    /**
     * 初始化推送，并选定目标推送渠道
     * @param targetFlag 用于选定目标推送渠道
     */
    fun init(context: Context, targetFlag: Boolean, pushConfig: JoJoPushConfig)

    /**
     * JoJoPushCore sends this to the config's log proxy and drops it before init.
     */
    fun log(logLevel: LogLevel, tag: String, msg: String)

    /**
     * 尝试切换到小米的推送
     */
    fun initWithPlanB()

    /**
     * 以游客身份（空用户id）绑定
     */
    fun bindUserGuest()

    /**
     * 当用户登录成功时，调用此方法
     */
    fun bindUserLoggedIn(userId: String)

    /**
     * 当用户退出登录时，调用此方法
     */
    fun bindUserLogout(userId: String)

    /**
     * 绑定设备推送令牌
     * @param token 设备推送令牌
     */
    fun bindPushToken(token: String)

    /**
     * 反馈消息接收
     * @param msgId 推送系统接收到的结果消息id
     */
    fun feedBackMessageReceive(msgId: String)

    /**
     * 反馈用户点击
     * @param msgId 推送系统接收到的结果消息id
     */
    fun feedBackUserClick(msgId: String)

    /**
     * 开启推送
     */
    fun turnOnPush(context: Context, callback: ActionCallback)

}
