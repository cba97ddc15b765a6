/*
 * Reads the upgrade config from a remote flag and wraps it in an Observable. The Observable emits
 * the config only when it is complete and compare rates the installed version name below its
 * version. A missing or incomplete config ends in NotNeedUpgradeException, and a version the app
 * is not below ends in NotUploadLogException.
 */
package cn.ralneza.jaltetro.android.common.upgrade.ab

import cn.ralneza.android.core.base.experiment.manager.provider.CacheStrategy
import cn.ralneza.android.core.base.experiment.manager.provider.FlagDManager
import cn.ralneza.jaltetro.android.common.upgrade.utils.compare
import cn.ralneza.jaltetro.android.common.upgrade.worker.NotNeedUpgradeException
import cn.ralneza.jaltetro.android.common.upgrade.worker.NotUploadLogException

import com.blankj.utilcode.util.AppUtils

import io.reactivex.Observable

/**
 * description ：AB实验
 */

object UpgradeExperimentFactory {

    private const val FLAG_KEY = "client_app_upgrade_conf"

    private fun compareVersion(version: String): Boolean {
        val result = compare(AppUtils.getAppVersionName(),version)
        // Any result other than -1 counts as not needing an upgrade.
        return result == -1
    }

    private fun isNeedUpgrade(upgradeInfo: UpgradeInfo): Boolean {
        // forceUpdate is not checked; a missing version, code or message yields false rather than
        // an error.
        if (upgradeInfo.version.isNullOrEmpty() || upgradeInfo.code == null || upgradeInfo.message.isNullOrEmpty()) {
            return false
        }
        if (!compareVersion(upgradeInfo.version)) {
            throw NotUploadLogException("now version not below newVersion")
        }
        return true
    }

    fun getUpgradeInfo(): Observable<UpgradeInfo> {
        // An exception thrown inside create reaches subscribers as onError; on success exactly one
        // item is emitted and the stream never completes.
        return Observable.create { emitter ->
            val upgradeInfo = FlagDManager.getObjectEvaluation(FLAG_KEY, FlagDManager.evaluationContext,CacheStrategy.Remote,UpgradeInfo::class.java).value
            if (upgradeInfo != null && isNeedUpgrade(upgradeInfo)) {
                emitter.onNext(upgradeInfo)
            } else {
                throw NotNeedUpgradeException("upgradeInfo is null")
            }
        }
    }

}
