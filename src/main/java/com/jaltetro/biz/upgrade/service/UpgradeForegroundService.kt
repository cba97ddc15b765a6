/*
 * Runs upgrade tasks as a started, unbound service: each Intent carries a TASK_TYPE extra that
 * selects download, install or cancel, and onStartCommand hands that task to AppUpgradeHelper.
 * startUpgrade builds the download Intent together with the version info, while install requests
 * must supply APK_PATH instead. The service goes foreground in onCreate when a download
 * notification is available and removes that notification in onDestroy. A cancel request also
 * stops the service.
 */
package com.jaltetro.biz.upgrade.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.jaltetro.biz.upgrade.AppUpgradeHelper
import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo
import com.jaltetro.lib.upgrade.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 *
 * @describe 版本更新、安装 前台服务
 */
class UpgradeForegroundService : Service() {

    companion object  {
        /**
         * Private, so startUpgrade is the only way to attach version info for a download task.
         */
        private const val PARAMS_NEW_VERSION_INFO = "NEW_VERSION_INFO"
        const val PARAMS_TASK_TYPE = "TASK_TYPE"
        const val PARAMS_TASK_TYPE_UPGRADE = 10
        const val PARAMS_TASK_TYPE_INSTALL = 20
        const val PARAMS_TASK_TYPE_CANCEL = 40

        const val PARAMS_APK_PATH = "APK_PATH"

        fun startUpgrade(context: Context, newVersionInfo: UpgradeInfoVo) {
            val intent = Intent(context, UpgradeForegroundService::class.java)
            intent.putExtra(PARAMS_TASK_TYPE, PARAMS_TASK_TYPE_UPGRADE)
            intent.putExtra(PARAMS_NEW_VERSION_INFO, newVersionInfo)
            context.startService(intent)
        }
    }

    // 创建协程
    private val mainScope: CoroutineScope by lazy {
        // Built on first use, so a service that only installs or cancels never creates the scope.
        MainScope()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("==>> " + " 更新服务 " + " onCreate")
        // Foreground starts only when both the notification implementation and the notification it
        // returns are non-null; otherwise the service runs as a plain started service.
        AppUpgradeHelper.getNotificationImpl()?.notifyDownloadStart()?.let {
            startForeground(10001, it)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        Timber.d("==>> " + " 更新服务 " + " onStartCommand" + "  taskType:${ intent?.getIntExtra(PARAMS_TASK_TYPE, 0) ?: 0}")
        // A null intent or a missing extra gives 0, which matches no branch, so that start does
        // nothing.
        when(intent?.getIntExtra(PARAMS_TASK_TYPE, 0) ?: 0) {
            // 下载任务
            PARAMS_TASK_TYPE_UPGRADE -> {
                upgrade(intent)
            }

            // 安装任务
            PARAMS_TASK_TYPE_INSTALL -> {
                install(intent)
            }

            PARAMS_TASK_TYPE_CANCEL -> {
                stopUpgrade()
            }
        }
        // Returns the base Service default restart mode; if the system later restarts the service
        // with a null intent, the dispatch above falls through as task 0.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun upgrade(intent: Intent?) {
        // A missing version extra is reported as failure code 400, and no download is launched.
        val newVersionInfo: UpgradeInfoVo = intent?.getParcelableExtra<UpgradeInfoVo>(PARAMS_NEW_VERSION_INFO) ?: run {
            AppUpgradeHelper.upgradeEventListener()
                .onUpgradeFail(400, getString(
                R.string.upgrade_reason_new_info_error))
            return
        }
        // The check runs in a coroutine on the main thread, so this method returns right away and
        // onStartCommand is not held up.
        mainScope.launch(Dispatchers.Main) {
            AppUpgradeHelper.checkNewVersion(newVersionInfo)
        }
    }

    private fun install(intent: Intent?) {
        // A missing APK path is reported as failure code 400, and installation is not attempted.
        val apkFilePath: String = intent?.getStringExtra(PARAMS_APK_PATH) ?: run {
            AppUpgradeHelper.upgradeEventListener()
                .onUpgradeFail(
                    400,
                    getString(R.string.upgrade_reason_apk_path_error)
                )
            return
        }
        AppUpgradeHelper.startInstall(apkFilePath)
    }

    private fun stopUpgrade() {
        // Cancels through the helper before stopSelf, so onDestroy then removes the foreground
        // notification.
        AppUpgradeHelper.cancelUpgrade()
        stopSelf()
    }

    override fun onDestroy() {
        Timber.d("==>> " + " 更新服务 " + " onDestroy")
        // 删除回话的Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        super.onDestroy()
    }

}
