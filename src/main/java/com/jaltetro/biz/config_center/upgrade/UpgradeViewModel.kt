/*
 * Runs an in-app upgrade from the version info placed in newVersionInfoLive. It builds a download
 * config, then reuses a local package whose MD5 matches or downloads a fresh one with Aria. The
 * package is verified again and either installed directly or merged as a patch into a full APK
 * before install. Outcomes reach observers through LiveData: downloadStatusLive carries numeric
 * codes (1 running, 200 downloaded, 300 installing, 400 failed, -1 cancelled), and mergeStatusLive
 * tracks patch merging. checkNewVersion must follow setting newVersionInfoLive, and the public
 * downloadComplete takes the same config that checkNewVersion stores in downloadConfig.
 */
package com.jaltetro.biz.config_center.upgrade

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.ralneza.jaltetro.android.common.upgrade.UpgradeManager
import cn.ralneza.jaltetro.android.common.upgrade.callback.PatchMergeCallback
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils

import timber.log.Timber

import com.blankj.utilcode.util.EncodeUtils

import java.io.File

class UpgradeViewModel : ViewModel(), DownloadTaskListener {

    val newVersionInfoLive = MutableLiveData<NewVersionInfo>()
    val downloadStatusLive = MutableLiveData<Int>()
    val downloadProgressLive = MutableLiveData<DownloadProgress>()
    val mergeStatusLive = MutableLiveData<MergeStatusEnum>()

    /**
     * Holds the config last produced by checkNewVersion; null until checkNewVersion first produces
     * one.
     */
    var downloadConfig: UpgradeManager.DownloadConfig? = null

    /**
     * Looks for an existing file at dir/<name from url> whose MD5 matches, which lets
     * checkNewVersion skip the download.
     */
    private fun checkDownloadFile(config: UpgradeManager.DownloadConfig): Boolean {
        val newPackageName = getFileName(config.url)
        val newPackagePath = getNewPackagePath(config.dir, newPackageName)
        return checkFileMd5(newPackagePath, config.md5)
    }

    /**
     * 校验下载的文件的md5校验值（十六进制或Base64形式）
     * @return true 校验通过 false 校验不通过
     */
    private fun checkFileMd5(filePath: String, md5: String): Boolean {
        if (!FileUtils.isFileExists(filePath)) return false
        // Accepts either digest form: first the hex digest, compared ignoring case, then, if that
        // differs, the Base64 of the raw digest, with both sides uppercased before comparing.
        val compareMd5 = FileUtils.getFileMD5ToString(filePath).uppercase()
        if (compareMd5 != md5.uppercase()) {
            val compareMd5Base64 = EncodeUtils.base64Encode2String(FileUtils.getFileMD5(filePath))
                .uppercase()
            if (compareMd5Base64 != md5.uppercase()) return false
        }
        return true
    }


    private fun downloadNewVersion(config: UpgradeManager.DownloadConfig) {
        // Wipes the whole download folder first, so stale partial files and any earlier merged
        // upgrade.apk are gone before the new task writes there.
        Timber.d("Updater  >>> delete dir ${FileUtils.getSize(config.dir)}")
        FileUtils.delete(config.dir)
        // Aria refuses a target whose folder does not exist (CheckDEntityUtil.checkFilePath).
        FileUtils.createOrExistsDir(config.dir)
        val file = File(config.dir, getFileName(config.url))
        // Passes this ViewModel, which implements DownloadTaskListener, so the overrides below
        // receive this task's events.
        val taskId = Aria.download(this)
            .load(config.url)
            .setFilePath(file.absolutePath)
            .ignoreCheckPermissions()
            .create()
        Timber.i("开始下载任务：taskId:$taskId")
        // Uses value rather than postValue, so this path must run on the main thread.
        downloadStatusLive.value = 1
    }

    /**
     * 通过下载链接获取文件名
     */
    private fun getFileName(url: String): String {
        // Drops the query string and keeps the last path segment, so "dl/app.apk?v=2" gives
        // "app.apk".
        val list = url.split("?")
        list.firstOrNull()?.let {
            return it.split("/").last()
        }
        return System.currentTimeMillis().toString()
    }

    /**
     * 获取新升级包本地路径
     */
    private fun getNewPackagePath(dir: String, name: String): String {
        // Trims a trailing slash so "pkg/" and "pkg" both give "pkg/app.apk".
        val newDir = dir.removeSuffix("/")
        return "$newDir/$name"
    }

    private fun isForceUpdate(): Boolean {
        // False when no version info has been set yet.
        return newVersionInfoLive.value?.forceUpdate ?: false
    }


    fun getUpgradeInfo(): String {
        return if (isForceUpdate()) "强制更新" else "提示更新"
    }


    /**
     * 检查新版本：本地文件校验通过则直接处理，否则开始下载
     */
    fun checkNewVersion(owner: LifecycleOwner, downloadPath: String) {
        val data = newVersionInfoLive.value
        if (data === null) {
            return
        }
        val config = UpgradeManager.generateDownloadConfig(data, downloadPath)
        // No config means nothing to download or install, and downloadConfig keeps its earlier
        // value.
        if (config == null) {
            return
        }
        // Stored before the file check, so downloadConfig is set even when the local file is
        // reused.
        downloadConfig = config
        if (checkDownloadFile(config)) {
            downloadComplete(owner, config)
        } else {
            downloadNewVersion(config)
        }
    }

    /**
     * 下载完成后的操作
     */
    fun downloadComplete(owner: LifecycleOwner, config: UpgradeManager.DownloadConfig) {
        val newPackageName = getFileName(config.url)
        val newPackagePath = getNewPackagePath(config.dir, newPackageName)
        val newPackageMd5 = config.md5
        // Expected MD5 of the full package produced by a patch merge; an empty string when the
        // version info lacks it.
        val providerPackageMd5 = newVersionInfoLive.value?.channelPackageMd5 ?: ""
        // Verifies the file again even after a finished download; a mismatch posts 400 and stops
        // before any merge or install.
        if (!checkFileMd5(newPackagePath, newPackageMd5)) {
            Timber.i("升级包校验失败：$newPackagePath")
            downloadStatusLive.value = 400
            return
        }
        mergeStatusLive.value = MergeStatusEnum.PREPARE
        if (!config.isPatch) {
            startInstall(newPackagePath)
        } else {
            mergeStatusLive.value = MergeStatusEnum.MERGING
            mergePatchFile(owner, newPackagePath, newPackageMd5, providerPackageMd5, config.dir)
        }
    }

    /**
     * 安装包合并
     */
    private fun mergePatchFile(
        owner: LifecycleOwner,
        newPackagePath: String,
        newPackageMd5: String,
        providerPackageMd5: String,
        installDir: String
    ) {
        // The merged APK is written as upgrade.apk in the same folder as the patch.
        val fileName = "upgrade.apk"
        UpgradeManager.mergePatch(
            owner = owner,
            patchPath = newPackagePath,
            patchMd5 = newPackageMd5,
            newPackage = "$installDir/$fileName",
            newPackageMd5 = providerPackageMd5,
            callback = object : PatchMergeCallback {
                override fun onCompleted(newPackage: String) {
                    // On success, the merged package path reported by the callback is the one that
                    // gets installed.
                    mergeStatusLive.value = MergeStatusEnum.SUCCESS
                    startInstall(newPackage)
                }

                override fun onFailed(error: Throwable) {
                    mergeStatusLive.value = MergeStatusEnum.FAILED
                    Timber.e(error)
                }
            }
        )
    }

    private fun startInstall(path: String) {
        // Status 300 is set before the APK is handed to the system installer.
        downloadStatusLive.value = 300
        AppUtils.installApp(path)
    }


    override fun onTaskStop(task: DownloadTask?) {
    }

    override fun onWait(task: DownloadTask?) {
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {
        Timber.d("Updater  >>> onNoSupportBreakPoint")
    }

    override fun onPre(task: DownloadTask?) {
        Timber.d("Updater  >>> onPre")
    }

    override fun onTaskCancel(task: DownloadTask?) {
        Timber.i("下载取消  taskId:${task?.entity?.id}")
        // Download callbacks use postValue, which LiveData allows from any thread.
        downloadStatusLive.postValue(-1)
    }

    override fun onTaskComplete(task: DownloadTask) {
        Timber.i("下载完成  taskId：${GsonUtils.toJson(task.downloadEntity)}")
        downloadStatusLive.postValue(200)
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        Timber.i("下载失败  taskId:${task?.entity?.id}  e:${e?.message}")
        downloadStatusLive.postValue(400)
    }

    override fun onTaskPre(task: DownloadTask?) {
        Timber.d("Updater  >>>  onTaskPre")
    }

    override fun onTaskResume(task: DownloadTask?) {
        downloadStatusLive.postValue(1)
    }

    override fun onTaskRunning(task: DownloadTask) {
        Timber.i("当前下载进度：${task.percent}  总长度:${task.convertFileSize}  下载速度:${task.speed}")
        // Progress is reported as percent against a fixed maximum of 100, along with the speed
        // Aria gives.
        downloadProgressLive.postValue(DownloadProgress(task.percent, 100, task.speed))
    }

    override fun onTaskStart(task: DownloadTask?) {
        Timber.i("下载开始  taskId:${task?.entity?.id}")
        downloadStatusLive.postValue(1)
    }

}
