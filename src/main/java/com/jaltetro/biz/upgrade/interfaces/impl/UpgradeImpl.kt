/*
 * Turns the callback-based UpgradeManager version check into a suspend function that returns one
 * UpgradeResponse. checkUpgrade suspends and passes UpgradeManager an anonymous
 * NewVersionCallback. Whichever callback fires resumes the coroutine with a status code and a
 * localized message. Only the new-version branch also carries an UpgradeInfoVo, copied field by
 * field from NewVersionInfo.
 */
package com.jaltetro.biz.upgrade.interfaces.impl

import androidx.lifecycle.LifecycleOwner
import cn.ralneza.jaltetro.android.common.upgrade.UpgradeManager
import cn.ralneza.jaltetro.android.common.upgrade.callback.NewVersionCallback
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo
import com.jaltetro.biz.upgrade.vo.UpgradeResponse
import com.jaltetro.lib.upgrade.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class UpgradeImpl {

    /**
     * Suspends until UpgradeManager calls back and expects one callback per check, because a
     * second resume of the same continuation throws. If the caller is cancelled first, the later
     * resume is ignored. No cancellation handler is registered, so nothing here tells
     * UpgradeManager about a cancellation.
     */
    suspend fun checkUpgrade(owner: LifecycleOwner): UpgradeResponse = suspendCancellableCoroutine { cancellableContinuation ->
        UpgradeManager.checkNewVersion(owner, object : NewVersionCallback {
            // 发现新版本
            override fun onNewVersionAvailable(latestVersion: NewVersionInfo) {
                // Two field names change in the copy: NewVersionInfo.code becomes versionCode, and
                // message becomes content.
                val vo = UpgradeInfoVo(
                    forceUpdate = latestVersion.forceUpdate,
                    channelPackageMd5 = latestVersion.channelPackageMd5,
                    channelPackageUrl = latestVersion.channelPackageUrl,
                    patchPackageMd5 = latestVersion.patchPackageMd5,
                    patchPackageUrl = latestVersion.patchPackageUrl,
                    version = latestVersion.version,
                    versionCode = latestVersion.code,
                    warnType = latestVersion.warnType,
                    title = latestVersion.title,
                    content = latestVersion.message,
                    showUpdateContentTitle = latestVersion.showUpdateContentTitle,
                )

                // Status 200 is the only result that carries version details.
                cancellableContinuation.resume(
                    UpgradeResponse(
                        200,
                        Utils.getApp().getString(R.string.upgrade_status_new_version),
                        vo)
                )
            }

            // 已经是最新版本
            override fun weAreAlreadyUpToDate() {
                cancellableContinuation.resume(
                    UpgradeResponse(
                        300,
                        Utils.getApp().getString(R.string.upgrade_status_already_least),
                    )
                )
            }

            // 其他版本应用正在升级
            override fun otherVersionAppInUpgrade() {
                cancellableContinuation.resume(
                    UpgradeResponse(
                        400,
                        Utils.getApp().getString(R.string.upgrade_status_other_running),
                    )
                )
            }

            // 升级检测错误
            override fun error() {
                // A failed check reports 300, the same code as already up to date, so only the
                // message text tells the two apart.
                cancellableContinuation.resume(
                    UpgradeResponse(
                        300,
                        Utils.getApp().getString(R.string.upgrade_status_nothing),
                    )
                )
            }

        })

    }

}
