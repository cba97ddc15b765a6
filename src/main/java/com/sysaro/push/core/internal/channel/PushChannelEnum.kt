package com.sysaro.push.core.internal.channel

/**
 * 支持的推送通道
 */
enum class PushChannelEnum {
    /**
     * getChannelTag() values are compared against these, and toString() is sent as the channel
     * param.
     */
    HUAWEI,//华为
    XIAOMI,//小米
    GOOGLE,//google,
    VIVO,//vivo
    MEIZU,//魅族
    OPPO//oppo
}
