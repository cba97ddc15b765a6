/*
 * Asks an outside debug tool whether the easter-egg switch is on. If eggOpen is already set, its
 * value is given at once. Otherwise an app-start broadcast carrying this package name is sent, and
 * the answer is awaited on the main scope.
 */
package com.jaltetro.lib.info

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 彩蛋开关
 */
object InfoEggUtil {
    internal var eggOpen: Boolean? = null
    internal val scope: CoroutineScope = MainScope()
    internal val channel = Channel<Boolean>()


    fun eggSwitch(context: Context, callback:(Boolean) -> Unit) {
        eggOpen?.let {
            callback(it)
        }?: run {
            val intent = Intent("com.ralneza.debugutils.ACTION_APP_START")
            intent.putExtra("com.ralneza.debugutils.DATA_PKG_NAME", context.packageName)
            context.sendBroadcast(intent)
            // Every uncached call starts its own receiver. Each value sent to the channel wakes
            // only one of them. This method never sets eggOpen.
            scope.launch {
                repeat(1){
                    val result = channel.receive()
                    callback(result)
                }
            }
        }
    }
}
