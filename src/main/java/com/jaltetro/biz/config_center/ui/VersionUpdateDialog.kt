/*
 * Shows an update prompt over the top activity for an IVersionBean, offering an app-market or a
 * browser route to the new version. A forced update makes the dialog non-cancellable with no
 * cancel button, and the process ends after either route is tried. Otherwise the user may dismiss
 * it. Launch failures are swallowed, and a failed market launch falls back to the update URL.
 */
package com.jaltetro.biz.config_center.ui

import android.content.Intent
import android.net.Uri
import android.os.Process
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.config_center.bean.IVersionBean
import com.jaltetro.biz.config_center.utils.MarketUtils
import kotlin.system.exitProcess

object VersionUpdateDialog {
    private fun goToUrl(url: String?) {
        // A null or empty URL does nothing; NEW_TASK is needed because the activity is started
        // from the application context.
        if (url.isNullOrEmpty()) return

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            Utils.getApp().startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun killApp() {
        ActivityUtils.finishAllActivities()
        // Finishes the tracked activities, then ends the process; reached only for forced updates,
        // right after the update target is launched.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 弹出更新窗口
     */
    fun showDialog(versionInfoBean: IVersionBean) {
        try {
            val builder = AlertDialog.Builder(ActivityUtils.getTopActivity()).setTitle("版本更新")
            val desc = versionInfoBean.desc
            builder.setMessage(desc ?: "检查有新版本")
            builder.setPositiveButton("应用市场更新") { di, which ->
                try {
                    val appStoreIntent = MarketUtils.getAppStoreIntent(AppUtils.getAppPackageName())
                    if (appStoreIntent != null) {
                        appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        Utils.getApp().startActivity(appStoreIntent)
                    } else {
                        goToUrl(versionInfoBean.updateUrl)
                    }
                } catch (e: Exception) {
                    goToUrl(versionInfoBean.updateUrl)
                }
                // Runs whether or not the market or URL actually opened, so a forced update always
                // exits here.
                if (versionInfoBean.isForceUpdate) {
                    killApp()
                }
            }
            builder.setNegativeButton("浏览器更新") { di, which ->
                goToUrl(versionInfoBean.updateUrl)
                if (versionInfoBean.isForceUpdate) {
                    killApp()
                }
            }

            if (versionInfoBean.isForceUpdate) {
                builder.setCancelable(false)
            } else {
                builder.setCancelable(true)
                builder.setNeutralButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
            }
            builder.show()
        } catch (e: Exception) {
        }
    }

}
