/*
 * Wraps the app's upgrade check in an Observable that emits one JSON response and then completes.
 * On the first call after install, it clears the first-check flag and returns an error response
 * without checking. Otherwise, each upstream item is flat-mapped into an Observable.create block.
 * That block builds an AppUpgrade with the app name and launcher icon, attaches a listener, and
 * starts the check bound to the lifecycle owner. Only the failure, already-latest, cancel and
 * execute-install callbacks emit and complete; the others just log or show a toast.
 */
package com.jaltetro.bridge.upgrade

import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.jaltetro.biz.upgrade.AppUpgrade
import com.jaltetro.biz.upgrade.interfaces.IUpgradeEventListener
import com.jaltetro.biz.upgrade.vo.UpgradeAppInfo
import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.nativeapp.util.Toast
import com.jaltetro.nativeapp.util.cache.CacheUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import timber.log.Timber

/***
 * 检查是否有新版本；APP安装后首次调用时不检查，直接返回错误
 */
internal fun Observable<String>.checkNewVersion(
    lifecycleOwner: LifecycleOwner
): Observable<String> {
    // This check runs when the chain is assembled, not on subscription, so the flag is cleared
    // even if the result is never subscribed. In that branch the receiver stream is dropped.
    if (CacheUtils.isAppInstallFirstCheckNewVersion()) {
        CacheUtils.setNotAppInstallFirstCheckNewVersion()
        Timber.e("isAppInstallFirstCheckNewVersion is true,not check upgrade")
        return Observable.just(responseError("isAppInstallFirstCheckNewVersion is true,not check upgrade"))
    }
    return this.flatMap {
        return@flatMap Observable.create { emitter: ObservableEmitter<String> ->
            val upgrade = AppUpgrade.Builder()
                .setAppInfo(
                    UpgradeAppInfo(
                        AppUtils.getAppName(),
                        com.jaltetro.nativeapp.R.drawable.ic_launcher
                    )
                )
                .setUpgradeEventListener(object : IUpgradeEventListener {

                    override fun onForceUpgradeFail(
                        code: Int,
                        message: String,
                        notifyMessage: String
                    ) {
                        // This callback only shows a toast and does not complete the emitter, so
                        // the stream keeps waiting for another callback.
                        Toast.toastShort(notifyMessage)
                    }

                    override fun onNewVersionInfo(vo: UpgradeInfoVo?) {
                        Timber.e("版本更新数据:\n${vo}")
                    }

                    override fun onUpgradeFail(code: Int, message: String) {
                        Timber.e("版本更新失败  code:${code}  message:${message}")
                        emitter.onNext(responseError(message))
                        emitter.onComplete()
                    }

                    override fun onAlreadyLatestVersion(message: String) {
                        Timber.e("已经是最新版本了,${message}")
                        emitter.onNext(responseError("已经是最新的版本了"))
                        emitter.onComplete()
                    }

                    override fun onUpgradeCancel() {
                        Timber.e("版本更新流程取消")
                        emitter.onNext(responseError("用户取消"))
                        emitter.onComplete()
                    }

                    override fun onUpgradeDownloadProgress(progress: Int) {
                        Timber.e("版本更新流程 下载进度:${progress}")
                    }


                    override fun onUpgradeExecuteInstall() {
                        Timber.e("版本更新完成，拉起安装页面")
                        // Launching the installer is also reported through responseError, like the
                        // other outcomes.
                        emitter.onNext(responseError("开始拉起安装页面"))
                        emitter.onComplete()
                    }

                })
            upgrade.build()
                .checkUpgrade(lifecycleOwner)
        }
    }
}
