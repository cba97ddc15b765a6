/*
 * Builds an upgrade checker from pluggable network, disk and download strategies, then runs a
 * check that tests connectivity and free disk space before asking the server for a newer version.
 * The Builder writes the download, notification, tracking and listener objects into the shared
 * AppUpgradeHelper state, while the instance keeps only the two check strategies. A check runs in
 * a main-thread coroutine scope, and only the network probe moves to the IO dispatcher. Results
 * reach the caller only through the listener: new-version info plus a dialog, already-latest, or a
 * failure with code 400.
 */
package com.jaltetro.biz.upgrade

import android.app.Application

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import cn.ralneza.jaltetro.android.common.upgrade.UpgradeManager
import cn.ralneza.jaltetro.android.common.upgrade.callback.UpgradeInitializer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.upgrade.interfaces.IUpgradeBuriedData
import com.jaltetro.biz.upgrade.interfaces.IUpgradeDiskCheck
import com.jaltetro.biz.upgrade.interfaces.IUpgradeDownload
import com.jaltetro.biz.upgrade.interfaces.IUpgradeEventListener
import com.jaltetro.biz.upgrade.interfaces.IUpgradeNetworkCheck
import com.jaltetro.biz.upgrade.interfaces.impl.UpgradeDiskCheckImpl
import com.jaltetro.biz.upgrade.interfaces.impl.UpgradeDownloadImpl
import com.jaltetro.biz.upgrade.interfaces.impl.UpgradeImpl
import com.jaltetro.biz.upgrade.interfaces.impl.UpgradeNetworkCheckImpl
import com.jaltetro.biz.upgrade.notification.UpgradeNotificationImpl
import com.jaltetro.biz.upgrade.ui.UpgradeDialogFragment
import com.jaltetro.biz.upgrade.vo.UpgradeAppInfo
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.lib.upgrade.R

import com.jaltetro.lib.downloader.DownloaderManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import timber.log.Timber

/**
 * 版本升级功能 SDK
 */
class AppUpgrade private constructor(
    val networkCheck: IUpgradeNetworkCheck,
    val diskCheck: IUpgradeDiskCheck
) {

    /**
     * Created on the first checkUpgrade call, so an instance that never checks creates no scope.
     */
    private val mainScope by lazy { MainScope() }

    private val upgradeImpl = UpgradeImpl()

    /**
     * 请求新版本信息
     */
    private suspend fun requestUpgradeInfo(owner: LifecycleOwner) {
        // The response falls into three cases: success, "nothing" meaning no newer version, or any
        // other outcome, which counts as a failure.
        val upgradeResponse = upgradeImpl.checkUpgrade(owner)
        if (upgradeResponse.isSuccess()) {
            val upgradeInfo = upgradeResponse.upgradeInfo
            // A success with null upgradeInfo ends here and fires no listener callback at all.
            if (upgradeInfo != null) {
                AppUpgradeHelper.upgradeEventListener().onNewVersionInfo(upgradeInfo)
                // The dialog needs a supportFragmentManager, so it can only be shown when the
                // current top activity is a FragmentActivity.
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity is FragmentActivity) {
                    val fragment = UpgradeDialogFragment.newInstance(upgradeInfo)
                    fragment.show(topActivity.supportFragmentManager, "UpgradeDialogFragment")
                } else {
                    val errorMessage = "版本更新失败，topActivity is not FragmentActivity ==>> $topActivity"
                    Timber.e(errorMessage)
                    // The listener has already received onNewVersionInfo at this point, and now
                    // gets onUpgradeFail as well; the top activity is named only in the log, not
                    // in the message.
                    AppUpgradeHelper.upgradeEventListener().onUpgradeFail(400, "版本更新失败，请重试！")
                }

            }
        } else if (upgradeResponse.isNothing()) {
            AppUpgradeHelper.upgradeEventListener().onAlreadyLatestVersion(upgradeResponse.message)
        } else {
            val errorMessage = "版本更新失败，${upgradeResponse.code}  ${upgradeResponse.message}"
            Timber.e(errorMessage)
            // Unlike the branch above, the listener receives the server code and message exactly
            // as they were logged.
            AppUpgradeHelper.upgradeEventListener().onUpgradeFail(400, errorMessage)
        }
    }

    /**
     * 检查是否更新
     */
    fun checkUpgrade(owner: LifecycleOwner) {
        // Each early return below only ends this coroutine, so a failed precondition never reaches
        // requestUpgradeInfo.
        mainScope.launch(Dispatchers.Main) {
            // 当前有网络
            val isNetworkEnable = withContext(Dispatchers.IO) { networkCheck.onNetworkEnable() }
            if (!isNetworkEnable) {
                AppUpgradeHelper.upgradeEventListener().onUpgradeFail(
                    code = 400,
                    Utils.getApp().getString(R.string.upgrade_check_network_tips),
                )
                return@launch
            }

            //磁盘空间足够
            if (!diskCheck.onDiskCapacityEnable()) {
                AppUpgradeHelper.upgradeEventListener().onUpgradeFail(
                    code = 400,
                    Utils.getApp().getString(R.string.upgrade_check_disk_tips),
                )
                return@launch
            }

            requestUpgradeInfo(owner)
        }
    }

    /**
     * 版本升级 AppUpgrade
     */
    class Builder {

        /**
         * Each strategy left null here is swapped for its default implementation in build().
         */
        private var upgradeNetworkCheck: IUpgradeNetworkCheck? = null

        private var upgradeDiskCheck: IUpgradeDiskCheck? = null

        private var upgradeDownload: IUpgradeDownload? = null

        private var upgradeBuriedData: IUpgradeBuriedData? = null

        /**
         * This may still be null when build() runs and is passed to the helper unchanged.
         */
        private var upgradeEventListener: IUpgradeEventListener? = null

        /**
         * 注入监听
         */
        fun setUpgradeEventListener(listener: IUpgradeEventListener): Builder {
            this.upgradeEventListener = listener
            return this
        }

        /**
         * 注入网络检查实现，默认： [UpgradeNetworkCheckImpl]
         */
        fun setNetworkCheck(networkCheck: IUpgradeNetworkCheck): Builder {
            this.upgradeNetworkCheck = networkCheck
            return this
        }

        /**
         * 注入磁盘存储检查实现，默认： [UpgradeDiskCheckImpl]
         */
        fun setDiskCheck(diskCheck: IUpgradeDiskCheck): Builder {
            this.upgradeDiskCheck = diskCheck
            return this
        }

        /**
         * 注入下载实现，默认： [UpgradeDownloadImpl]
         */
        fun setDownload(download: IUpgradeDownload): Builder {
            this.upgradeDownload = download
            return this
        }

        /**
         * 注入应用信息
         */
        fun setAppInfo(appInfo: UpgradeAppInfo): Builder {
            // The app info goes into the helper at once rather than in build(), so it applies even
            // if build() is never called, and the last call from any Builder wins.
            AppUpgradeHelper.setUpgradeAppInfo(appInfo)
            return this
        }

        /**
         * 注入埋点数据
         */
        fun setBuriedData(buriedData: IUpgradeBuriedData): Builder {
            this.upgradeBuriedData = buriedData
            return this
        }

        /**
         * Does nothing except return the same Builder.
         */
        fun setUpgradeUi() = apply {
        }

        fun build(): AppUpgrade {
            val networkCheck = upgradeNetworkCheck ?: UpgradeNetworkCheckImpl()
            val diskCheck = upgradeDiskCheck ?: UpgradeDiskCheckImpl()
            val download = upgradeDownload ?: UpgradeDownloadImpl()

            // The notification implementation cannot be injected; every build() installs a new
            // default one.
            AppUpgradeHelper.setNotificationImpl(UpgradeNotificationImpl())
            AppUpgradeHelper.setDownloadImpl(download)
            // Because these objects live in the shared helper, building a second AppUpgrade
            // replaces the strategies the first one uses.
            AppUpgradeHelper.setBuriedData(upgradeBuriedData)
            AppUpgradeHelper.setUpgradeEventListener(upgradeEventListener)

            return AppUpgrade(networkCheck, diskCheck)
        }
    }

    companion object {

        /**
         * Sets up the downloader and passes the current environment and the Ralneza API
         * environment to UpgradeManager, together with an initializer that wraps the given
         * arguments.
         */
        fun init(context: Application, channel: String, okHttpClient: OkHttpClient) {
            DownloaderManager.initDownloader(context)
            UpgradeManager.init(
                EnvironmentManager.env,
                object : UpgradeInitializer {
                    // Each getter returns the argument captured from init, so the values stay
                    // fixed for the life of this initializer.
                    override val application: Application
                        get() = context

                    override val channel: String
                        get() = channel

                    override val okHttpClient: OkHttpClient
                        get() = okHttpClient
                },
                EnvironmentManager.get(RalnezaApiEnvImpl)
            )
        }

    }


}
