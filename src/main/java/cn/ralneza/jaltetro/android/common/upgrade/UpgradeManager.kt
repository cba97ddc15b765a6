/*
 * Holds the app-wide state of the upgrade flow and hands each step to its worker. init must run
 * first: it stores the environment, the optional base URL and the initializer. Until then, env and
 * okHttpClient throw, while checkNewVersion and mergePatch quietly do nothing.
 * generateDownloadConfig turns a NewVersionInfo into a download of either a patch or the full
 * package, and mergePatch combines a downloaded patch with the installed APK. The in-progress flag
 * is persisted through UpgradeStorage, while dialog listeners and the last check time are kept
 * only in memory.
 */
package cn.ralneza.jaltetro.android.common.upgrade

import androidx.lifecycle.LifecycleOwner

import cn.ralneza.jaltetro.android.common.upgrade.callback.NewVersionCallback
import cn.ralneza.jaltetro.android.common.upgrade.callback.PatchMergeCallback
import cn.ralneza.jaltetro.android.common.upgrade.callback.UpgradeDialogCallback
import cn.ralneza.jaltetro.android.common.upgrade.callback.UpgradeInitializer
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo
import cn.ralneza.jaltetro.android.common.upgrade.storage.UpgradeStorage
import cn.ralneza.jaltetro.android.common.upgrade.worker.NewVersionChecker
import cn.ralneza.jaltetro.android.common.upgrade.worker.PatchMergeWorker

import com.blankj.utilcode.util.FileUtils

import okhttp3.OkHttpClient

import startup.StartupState

object UpgradeManager {

    /**
     * Set only when checkNewVersion actually starts a check, so lastCheckTime reports 0 until
     * then.
     */
    private var lastDataTime = 0L
    private var envValue: String? = null
    private var customBaseUrl: String? = null
    private var initializer: UpgradeInitializer? = null
    private val dialogListeners = mutableListOf<UpgradeDialogCallback>()

    internal val env: String
        get() = envValue ?: throw NullPointerException("JoJoUpgrade is not init")

    internal val okHttpClient: OkHttpClient
        get() = initializer?.okHttpClient ?: throw NullPointerException("JoJoUpgrade is not init")

    /**
     * 检查新版本
     */
    fun checkNewVersion(owner: LifecycleOwner, callback: NewVersionCallback) {
        // While the stored upgrade flag is set, the callback is told another upgrade is running
        // and no check starts.
        if (isUploading()) {
            callback.otherVersionAppInUpgrade()
            return
        }
        // Without init the initializer is null, so nothing runs and the callback is never called.
        initializer?.apply {
            lastDataTime = System.currentTimeMillis()
            NewVersionChecker.with(owner).start(channel, application.packageCodePath, callback)
        }
    }

    /**
     * 创建下载器配置
     */
    fun generateDownloadConfig(info: NewVersionInfo, savePath: String): DownloadConfig? {
        // 默认整包下载
        var url = info.channelPackageUrl
        var md5 = info.channelPackageMd5
        // 如果存在差分包并包含md5，则下载差分包
        val patch = !info.patchPackageUrl.isNullOrEmpty() && !info.patchPackageMd5.isNullOrEmpty()
        if (patch) {
            url = info.patchPackageUrl
            md5 = info.patchPackageMd5
        }
        // Null means the chosen package lacks a URL or an MD5, so there is nothing to download and
        // verify.
        return if (url.isNullOrEmpty() || md5.isNullOrEmpty()) {
            null
        } else {
            DownloadConfig(url, savePath, md5, patch)
        }
    }

    /**
     * 合并差分包
     */
    fun mergePatch(
        owner: LifecycleOwner,
        patchPath: String,
        patchMd5: String,
        newPackage: String,
        newPackageMd5: String,
        callback: PatchMergeCallback
    ) {
        // Returns without calling the callback if init has not run.
        val application = initializer?.application ?: return
        val packagePath = application.packageCodePath
        // Computed synchronously on the calling thread, which reads the whole installed APK.
        val packageMd5 = FileUtils.getFileMD5ToString(application.packageCodePath)
        // 启动合并任务
        val worker = PatchMergeWorker.with(owner)
        worker.start(
            PatchMergeWorker.MergeConfig(
                packagePath,
                packageMd5,
                patchPath,
                patchMd5,
                newPackage,
                newPackageMd5,
            ),
            callback
        )
    }

    /**
     * 初始化
     */
    fun init(
        env: String,
        initializer: UpgradeInitializer,
        customBaseUrl: String? = null
    ) {
        this.envValue = env
        this.customBaseUrl = customBaseUrl
        this.initializer = initializer
        // Clears a leftover in-progress flag when the startup state asks for it, so later checks
        // are not refused by it.
        if (StartupState.shouldResetUpgrade()) setUploadStatus(false)
    }

    /**
     * 当前上传状态
     */
    fun isUploading(): Boolean {
        return UpgradeStorage.me.isUpgrade()
    }

    fun lastCheckTime(): Long {
        return lastDataTime
    }

    /**
     * 设置上传状态
     */
    fun setUploadStatus(upload: Boolean) {
        UpgradeStorage.me.setIsUpgrade(upload)
    }

    /**
     * 无更新的弹出回调
     */
    fun unnecessaryCanceled() {
        // Iterates a copy, so a listener may unregister itself inside onUpgradeCanceled without a
        // ConcurrentModificationException.
        ArrayList(dialogListeners).forEach { it.onUpgradeCanceled() }
    }

    /**
     * 注册更新弹窗监听
     */
    fun registerDialogListener(listener: UpgradeDialogCallback) {
        // Duplicates are not filtered, so a listener added twice is called twice.
        dialogListeners.add(listener)
    }

    /**
     * 注销更新弹窗监听
     */
    fun unregisterDialogListener(listener: UpgradeDialogCallback) {
        dialogListeners.remove(listener)
    }

    fun getCustomBaseUrl():String? {
        return customBaseUrl;
    }

    /**
     * isPatch records whether url and md5 came from the patch package or the full channel package.
     */
    data class DownloadConfig(
        val url: String,
        val dir: String,
        val md5: String,
        val isPatch: Boolean,
    )
}
