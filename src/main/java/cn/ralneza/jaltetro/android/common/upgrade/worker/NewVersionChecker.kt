/*
 * Checks for a newer app version for a lifecycle owner and reports the result through a callback.
 * working() builds a strategy experiment off the main thread and picks one of two paths. The old
 * path sends the channel, app version and APK MD5 to the server and accepts the reply only if its
 * version is newer. The new path gets target version info from the experiment factory, fetches
 * package entries for it and merges full and diff packages into one NewVersionInfo. Every outcome
 * ends in onCompleted(), which unregisters the worker and drops the callback.
 */
package cn.ralneza.jaltetro.android.common.upgrade.worker

import androidx.lifecycle.LifecycleOwner
import cn.ralneza.jaltetro.android.common.upgrade.ab.IUpgradeStrategyExperiment
import cn.ralneza.jaltetro.android.common.upgrade.ab.StrategyExperimentFactory
import cn.ralneza.jaltetro.android.common.upgrade.ab.UpgradeExperimentFactory
import cn.ralneza.jaltetro.android.common.upgrade.callback.NewVersionCallback
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.CheckUpdateRequestBean
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfoRequestBean
import cn.ralneza.jaltetro.android.common.upgrade.network.repository.RemoteRepository
import cn.ralneza.jaltetro.android.common.upgrade.utils.compare
import cn.ralneza.jaltetro.android.common.upgrade.utils.ioToMain
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class NewVersionChecker private constructor(owner: LifecycleOwner) : BaseWorker(owner) {
    companion object {
        /**
         * Each call returns a fresh checker, since the constructor is private.
         */
        fun with(owner: LifecycleOwner): NewVersionChecker {
            return NewVersionChecker(owner)
        }
    }

    /**
     * One request object is reused. start() sets its channel, and the old path fills in code, MD5
     * and version.
     */
    private val request = CheckUpdateRequestBean()
    private var callback: NewVersionCallback? = null

    /**
     * The MD5 of this file identifies the installed base version to the server on both paths.
     */
    private var apkPath: String = ""

    /**
     * Fields are set before start() because working() reads them. A call while busy still
     * overwrites them but starts no second check.
     */
    internal fun start(channel: String, apkPath: String, callback: NewVersionCallback) {
        this.apkPath = apkPath
        request.channel = channel
        this.callback = callback
        start()
    }

    override fun working() {
        Observable.create { emitter: ObservableEmitter<IUpgradeStrategyExperiment> ->
            emitter.onNext(StrategyExperimentFactory().instance())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // If building the experiment fails, the error branch below also falls back to the
                // old path.
                if (it.useNewStrategy()) {
                    checkUpdateNew()
                } else {
                    checkUpdateOld()
                }
            }, {
                checkUpdateOld()
            })
            .let { it.bindLife() }
    }

    override fun cancel() {
        super.cancel()
        // Dropping the callback after finishing keeps late events from reaching the caller.
        this.callback = null
    }

    override fun onCompleted() {
        super.onCompleted()
        this.callback = null
    }

    private fun checkUpdateOld() {
        val disposable = Observable.just(request)
            .map { request ->
                if (FileUtils.isFileExists(apkPath)) {
                    val md5 = FileUtils.getFileMD5ToString(apkPath)
                    if (md5.isNotEmpty()) {
                        request.code = AppUtils.getAppVersionCode()
                        request.md5 = md5
                        request.version = AppUtils.getAppVersionName()
                        return@map request
                    }
                }
                // A missing file or an empty MD5 ends the stream with this error, which surfaces
                // as callback.error().
                throw Exception("APK check failed!")
            }
            .flatMap { RemoteRepository.me().checkNewVersion(it) }
            .compareVersion()
            .ioToMain()
            .subscribe({
                // The callback fires before onCompleted(), because onCompleted() clears it.
                callback?.onNewVersionAvailable(it)
                onCompleted()
            }, {
                when (it) {
                    is NotUploadLogException -> {
                        // Raised by compareVersion when the server's version is not newer than the
                        // installed one.
                        callback?.weAreAlreadyUpToDate()
                    }

                    else -> {
                        callback?.error()
                    }
                }
                onCompleted()
            })
        disposable.bindLife()
    }

    private fun checkUpdateNew() {
        // Each target info from the experiment is paired with the package list fetched for it, so
        // both reach the subscriber together.
        val disposable = UpgradeExperimentFactory.getUpgradeInfo()
            .flatMap { info ->
                RemoteRepository.me().getPackageInfos(
                    NewVersionInfoRequestBean(
                        targetVersionName = info.version,
                        targetVersionCode = info.code,
                        baseVersionName = AppUtils.getAppVersionName(),
                        baseVersionMd5 = FileUtils.getFileMD5ToString(apkPath),
                        baseVersionCode = AppUtils.getAppVersionCode()
                    )
                )
                    .map { Pair(info, it) }
            }
            .ioToMain()
            .subscribe({
                val (info, infoList) = it
                // An empty package list finishes the check without calling back.
                if (infoList.isEmpty()) {
                    onCompleted()
                    return@subscribe
                }
                callback?.onNewVersionAvailable(
                    NewVersionInfo(
                        channelPackageMd5 = infoList.firstOrNull { it.packageType == "FULL" }?.versionMd5,
                        channelPackageUrl = infoList.firstOrNull { it.packageType == "FULL" }?.versionUrl,
                        code = info.code.toString(),
                        forceUpdate = info.forceUpdate,
                        message = info.message,
                        patchPackageMd5 = infoList.firstOrNull { it.packageType == "DIFF" }?.versionMd5,
                        patchPackageUrl = infoList.firstOrNull { it.packageType == "DIFF" }?.versionUrl,
                        version = info.version,
                        null,
                        null,
                        false
                    )
                )
                onCompleted()
            }, {
                // NotNeedUpgradeException triggers no callback, but onCompleted() still runs
                // below.
                when (it) {
                    is NotNeedUpgradeException -> {
                        // do nothing
                    }

                    is NotUploadLogException -> {
                        callback?.weAreAlreadyUpToDate()
                    }

                    else -> {
                        callback?.error()
                    }
                }
                onCompleted()
            })
        disposable.bindLife()
    }

    private fun Observable<NewVersionInfo>.compareVersion(): Observable<NewVersionInfo> {
        // Only a result of -1 lets the info through. With the app at "2.1" and the server offering
        // "2.0", compare returns 1 and the stream ends as up to date. A null version raises a
        // RuntimeException, which surfaces as error().
        return map {
            val nowVersion = AppUtils.getAppVersionName()
            val version = it.version ?: throw RuntimeException("new version err")
            if (compare(nowVersion, version) != -1) {
                throw NotUploadLogException("now version not below newVersion")
            }
            it
        }
    }
}
