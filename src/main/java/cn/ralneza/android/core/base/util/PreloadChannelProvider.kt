package cn.ralneza.android.core.base.util

/** A source of the channel a device maker preloaded the app with; "" when it has none. */
interface PreloadChannelProvider {
    val preloadChannel: String
}
