package garveto

import android.content.Context
import com.tencent.mmkv.MMKV
import garveto.callback.GarveToCallback
import java.util.concurrent.Executors

/**
 * 资源域名解析（GarveTo）的入口：按环境初始化一次，之后解析资源 url。
 */
object EnvironmentInitializer {

    private var client = GarveToClient(0)

    /** resolveUrl may go to the network, so it runs off the caller's thread. */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "garveTo").apply { isDaemon = true } }

    fun init(environment: Int, context: Context) {
        MMKV.initialize(context)
        client = GarveToClient(environment)
    }

    fun requestRealUrl(url: String?, callback: GarveToCallback) {
        executor.execute { client.resolveUrl(url.orEmpty(), callback) }
    }
}
