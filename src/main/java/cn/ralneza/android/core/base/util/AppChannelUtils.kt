/*
 * Resolves the app's channel by trying three sources in a fixed order and returning the first
 * non-blank one: the preload channel from PreloadChannelUtil, the channel of ChannelManager's
 * ChannelInfo, then ChannelHelper.readChannel. When all three are blank it returns the literal
 * "Ralneza".
 */
package cn.ralneza.android.core.base.util

import android.content.Context
import channel.ChannelInfo
import channel.ChannelManager
import multichannel.ChannelHelper

/**
 * 获取应用市场渠道
 * 1. 预加载配置
 * 2. 渠道信息
 * 3. 多渠道包信息
 * 都为空时返回 Ralneza
 */
object AppChannelUtils {

    /**
     * 预加载渠道
     * @return String
     */
    private val internalChannel: String
        get() = PreloadChannelUtil.getPreloadChannel()

    /**
     * 获取渠道
     * 优先获取 预加载渠道
     * @param context Context
     * @return String
     */
    fun getChannel(context: Context): String {
        // 0, 预置配置优先
        val internalChannel = internalChannel
        if (internalChannel.isNotBlank()) {
            return internalChannel
        }

        // 1, 获取渠道号
        val channelInfo: ChannelInfo? = ChannelManager.getChannelInfo(context)
        // orEmpty turns both a null ChannelInfo and a null channel into an empty string, so one
        // blank check covers all three cases.
        val channel = channelInfo?.channel.orEmpty()
        if (channel.isNotBlank()) {
            return channel
        }

        // 2, 读取多渠道号
        val readChannel = ChannelHelper.readChannel(context).orEmpty()
        if (readChannel.isNotBlank()) {
            return readChannel
        }

        return "Ralneza"
    }
}
