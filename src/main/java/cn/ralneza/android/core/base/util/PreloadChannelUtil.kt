package cn.ralneza.android.core.base.util

/**
 * Looks up a preload channel from the BBK provider first and then the HuaWei provider, and returns
 * the first non-blank value or "".
 */
object PreloadChannelUtil{
    private var channelStaged: String? = null;

    private fun getPreloadChannelFromProviders(): String {
        val people = listOf(BBKPreloadChannelUtil(), HuaWeiPreloadUtils())

        for (p in people){
            val channel = p.preloadChannel
            if(channel.isBlank()) continue
            return channel
        }
        return ""
    }

    fun getPreloadChannel(): String {
        var c = channelStaged;
        if(c == null){
            c = getPreloadChannelFromProviders()
            // A blank lookup is stored as "", so later calls return it without asking the
            // providers again.
            if(c.isBlank()){
                c = ""
                channelStaged = c
            }
        }
        return c
    }
}
