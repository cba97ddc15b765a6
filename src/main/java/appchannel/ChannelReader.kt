package appchannel

import android.content.Context
import java.util.zip.ZipFile

/**
 * 读取打包时写入 APK 的渠道：META-INF 下名为 channel_<渠道> 的空文件。没有时返回 null。
 */
object ChannelReader {
    private const val CHANNEL_PREFIX = "META-INF/channel_"

    @JvmStatic
    fun getChannel(context: Context): String? {
        return try {
            ZipFile(context.applicationInfo.sourceDir).use { zip ->
                zip.entries().asSequence()
                    .map { it.name }
                    .firstOrNull { it.startsWith(CHANNEL_PREFIX) }
                    ?.removePrefix(CHANNEL_PREFIX)
            }
        } catch (e: Exception) {
            null
        }
    }
}
