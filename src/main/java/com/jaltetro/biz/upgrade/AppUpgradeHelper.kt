/*
 * Runs an in-app upgrade from a version descriptor. It builds a download config, reuses an already
 * downloaded file whose MD5 matches, or else downloads through the pluggable downloader. It then
 * either merges a patch into a full package or re-verifies the full package, and hands the result
 * to the system installer. The downloader, notification and listener are held in this singleton by
 * their setters and read by the later steps, so they should be set before checkNewVersion runs.
 * Install, cancel and failure (code 400 with a localized message) are reported through the single
 * event listener delegate.
 */
package com.jaltetro.biz.upgrade

import androidx.lifecycle.LifecycleOwner

import cn.ralneza.jaltetro.android.common.upgrade.UpgradeManager
import cn.ralneza.jaltetro.android.common.upgrade.callback.PatchMergeCallback
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.PathUtils
import com.jaltetro.biz.upgrade.interfaces.IUpgradeBuriedData
import com.jaltetro.biz.upgrade.interfaces.IUpgradeDownload
import com.jaltetro.biz.upgrade.interfaces.IUpgradeEventListener
import com.jaltetro.biz.upgrade.interfaces.impl.UpgradeEventListenerDelegate
import com.jaltetro.biz.upgrade.notification.UpgradeNotificationImpl
import com.jaltetro.biz.upgrade.ui.UpgradeLifecycleOwner
import com.jaltetro.biz.upgrade.vo.UpgradeAppInfo
import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo
import com.jaltetro.lib.upgrade.R


import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

object AppUpgradeHelper {

    private var mBuriedData: IUpgradeBuriedData? = null

    /**
     * Created on the first patch merge and then reused; it is the lifecycle owner passed to
     * UpgradeManager.mergePatch.
     */
    private val lifecycleOwner: LifecycleOwner by lazy { UpgradeLifecycleOwner() }

    private var mNotificationImpl: UpgradeNotificationImpl? = null

    private var mDownloadImpl: IUpgradeDownload? = null

    /**
     * One instance for the object's lifetime; setUpgradeEventListener changes the listener inside
     * it rather than replacing it, so every event raised here goes through this same delegate.
     */
    private val mUpgradeEventListenerDelegate = UpgradeEventListenerDelegate()

    internal val upgradeEventListenerDelegate get() = mUpgradeEventListenerDelegate

    fun upgradeEventListener(): IUpgradeEventListener = mUpgradeEventListenerDelegate

    private var mUpgradeAppInfo: UpgradeAppInfo? = null

    fun setBuriedData(mBuriedData: IUpgradeBuriedData?) {
        this.mBuriedData = mBuriedData
    }

    fun setDownloadImpl(downloadImpl: IUpgradeDownload) {
        mDownloadImpl = downloadImpl
    }

    fun getNotificationImpl(): UpgradeNotificationImpl? {
        return mNotificationImpl
    }

    fun setNotificationImpl(notificationImpl: UpgradeNotificationImpl) {
        mNotificationImpl = notificationImpl
        // The channel is created as soon as the implementation is registered, before any
        // notifyInstall call can use it.
        notificationImpl?.createNotifyChannel()
    }

    fun getUpgradeAppInfo(): UpgradeAppInfo? {
        return mUpgradeAppInfo
    }

    fun setUpgradeAppInfo(appInfo: UpgradeAppInfo) {
        mUpgradeAppInfo = appInfo
    }

    /**
     * Each step tolerates a missing implementation, so the listener is told of the cancel even
     * when no downloader or notification was set.
     */
    fun cancelUpgrade() {
        mDownloadImpl?.cancelDownload()
        mNotificationImpl?.removeNotification()
        upgradeEventListener().onUpgradeCancel()
    }

    suspend fun checkNewVersion(upgradeLogo: UpgradeInfoVo) {
        // The downloader writes into this directory, while existence and MD5 checks use
        // downloadConfig.dir from the generated config.
        val upgradeSourceDir = "${PathUtils.getInternalAppFilesPath()}/upgradeSource"
        val newVersion = NewVersionInfo(
            upgradeLogo.channelPackageMd5,
            upgradeLogo.channelPackageUrl,
            patchPackageMd5 = upgradeLogo.patchPackageMd5,
            patchPackageUrl = upgradeLogo.patchPackageUrl
        )
        // A null config ends the check silently, with no listener event.
        val downloadConfig = UpgradeManager.generateDownloadConfig(newVersion, upgradeSourceDir)
            ?: return
        // A file already on disk whose MD5 matches skips the download entirely.
        if (checkDownloadFile(downloadConfig)) {
            downloadComplete(downloadConfig, upgradeLogo.channelPackageMd5 ?: "")
            return
        }

        // Any download failure, including having no downloader set, is reported as code 400.
        if (downloadNewVersion(downloadConfig, upgradeSourceDir)) {
            downloadComplete(downloadConfig, upgradeLogo.channelPackageMd5 ?: "")
        } else {
            upgradeEventListener().onUpgradeFail(
                400,
                Utils.getApp().getString(R.string.upgrade_new_version_download_fail)
            )
        }
    }

    fun getFileName(url: String): String {
        val splitParam = url.split("?")
        if (splitParam.isNotEmpty()) {
            return splitParam.first().split("/").last()
        }
        return "${System.currentTimeMillis()}"
    }

    fun setUpgradeEventListener(listener: IUpgradeEventListener?) {
        mUpgradeEventListenerDelegate.setListener(listener)
    }

    private fun checkDownloadFile(downloadConfig: UpgradeManager.DownloadConfig): Boolean {
        val fileName = getFileName(downloadConfig.url)
        val targetFilePath = getNewPackagePath(downloadConfig.dir, fileName)
        return checkFileMd5(targetFilePath, downloadConfig.md5)
    }

    private fun downloadComplete(downloadConfig: UpgradeManager.DownloadConfig, finalMd5: String) {
        val fileName = getFileName(downloadConfig.url)
        val targetFilePath = getNewPackagePath(downloadConfig.dir, fileName)
        val appTargetPackageMd5 = downloadConfig.md5
        // For a patch, targetFilePath is the downloaded patch checked against downloadConfig.md5.
        // The merged output goes to upgrade.apk in the same directory with finalMd5 as its
        // expected MD5, and the callback's reported path is installed.
        if (downloadConfig.isPatch) {
            UpgradeManager.mergePatch(
                lifecycleOwner, targetFilePath, appTargetPackageMd5,
                "${downloadConfig.dir}/upgrade.apk", finalMd5, object : PatchMergeCallback {
                    override fun onCompleted(newPackage: String) {
                        startInstall(newPackage)
                    }

                    override fun onFailed(error: Throwable) {
                        upgradeEventListener().onUpgradeFail(
                            400,
                            Utils.getApp().getString(R.string.upgrade_diff_patch_fail)
                        )
                        Timber.e(error)
                    }
                }
            )
        } else if (checkFileMd5(targetFilePath, appTargetPackageMd5)) {
            // A full package is installed only if its MD5 still matches after download; otherwise
            // the failure branch below runs.
            startInstall(targetFilePath)
        } else {
            upgradeEventListener().onUpgradeFail(
                400,
                Utils.getApp().getString(R.string.upgrade_new_version_download_fail)
            )
        }
    }

    /**
     * The install notification and listener event come before AppUtils.installApp hands the APK to
     * the system installer.
     */
    fun startInstall(apkPath: String) {
        mNotificationImpl?.notifyInstall(apkPath = apkPath)
        upgradeEventListener().onUpgradeExecuteInstall()
        AppUtils.installApp(apkPath)
    }

    private suspend fun downloadNewVersion(
        downloadConfig: UpgradeManager.DownloadConfig,
        upgradeSourceDir: String
    ): Boolean {
        // Clears the target directory first so no stale package is left to be mistaken for the new
        // one; the delete result is only logged.
        Timber.d(">>  版本更新  delete dir ${FileUtils.delete(downloadConfig.dir)}")
        // Cancellation is rethrown so coroutine cancellation still propagates; any other exception
        // becomes false.
        return runCatching {
            val dImpl = mDownloadImpl ?: return false
            return dImpl.startDownload(downloadConfig.url, upgradeSourceDir)
        }.getOrElse { if (it is CancellationException) throw it else false }
    }

    private fun getNewPackagePath(filePath: String, fileName: String): String {
        // Stripping a trailing slash avoids a doubled separator: "/x/upgradeSource/" and "b.apk"
        // give "/x/upgradeSource/b.apk".
        return "${filePath.removeSuffix("/")}/$fileName"
    }

    // The expected MD5 may be given either as hex or as Base64.
    private fun checkFileMd5(targetFilePath: String, targetFileMd5: String): Boolean {
        // A missing file always fails the check.
        if (FileUtils.isFileExists(targetFilePath)) {
            // The expected value is upper-cased so a lowercase hex MD5 still matches the computed
            // hex digest.
            if (FileUtils.getFileMD5ToString(targetFilePath) == targetFileMd5.uppercase()) {
                return true
            }
            // Both sides are upper-cased here, so the Base64 comparison ignores letter case.
            if (EncodeUtils.base64Encode2String(FileUtils.getFileMD5(targetFilePath)).uppercase() == targetFileMd5.uppercase()) return true
        }
        return false
    }
}
