/*
 * Binds an IPC receiver through which another process hands over a list of switch configs. The
 * entry for this app's own package sets InfoEggUtil.eggOpen, and its status is sent on
 * InfoEggUtil.channel. A five-second timer launched in onCreate stops the service whether or not
 * data arrived.
 */
package com.jaltetro.lib.info

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.annotation.Keep
import com.ralneza.debugutils.AppSwitchConfig
import com.ralneza.debugutils.IConfigReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@Keep
class EggCheckService : Service() {
    /**
     * Milliseconds the service lives after onCreate before stopSelf is called.
     */
    private val TIME: Long = 5000

    override fun onBind(intent: Intent?): IBinder? {
        Timber.i("启动检查服务")
        return binder
    }

    private val binder: IConfigReceiver.Stub = object : IConfigReceiver.Stub() {
        override fun sendConfig(configs: MutableList<AppSwitchConfig>?) {
            Timber.i("收到数据")
            if (configs == null || configs.isEmpty()) {
                Timber.w("没有数据，退出服务")
                stopSelf()
                return
            }
            configs.forEach {
                // If several entries match, each one sends a value and the last one sets eggOpen.
                if (it.packageName == packageName) {
                    InfoEggUtil.eggOpen = it.switchStatus
                    InfoEggUtil.scope.launch {
                        InfoEggUtil.channel.send(it.switchStatus)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Stop the service on its own if no config arrives in time
        InfoEggUtil.scope.launch(Dispatchers.IO) {
            delay(TIME)
            Timber.i("5s自动关闭检查服务")
            stopSelf()
        }
    }

}
