/*
 * Provides the app's WeChat entry points. It holds two lazily created WechatApi instances, one for
 * the main app id and one for the payment app id. It checks whether WeChat is installed. It opens
 * mini programs, showing a consent dialog first when a remote config switch is on. It shares
 * images, choosing the FileProvider route only when both the WeChat API version and the Android
 * version are high enough. Opening a mini program is asynchronous: the switch is fetched first,
 * and then the dialog or the open call runs.
 */
package com.jaltetro.nativeapp.wechat.api

import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.nativeapp.bean.ComplianceThirdSwitchAD
import com.jaltetro.nativeapp.util.AppActivityUtils
import com.jaltetro.nativeapp.util.ComplianceDialogUtils
import com.jaltetro.nativeapp.util.ConfigPlatformHelper
import com.jaltetro.nativeapp.util.ConstantUtils
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import timber.log.Timber
import java.io.File

/**
 * 微信api助手
 */
object WechatApiHelper {

    /** 分享到会话（聊天页）。*/
    const val SHARE_TO_SESSION = 0
    /** 分享到朋友圈。*/
    const val SHARE_TO_TIME_LINE = 1

    /**
     * Created on first access, using the application context from Utils.getApp.
     */
    val wechatApi: WechatApi by lazy {
        WechatApi(Utils.getApp(), ConstantUtils.wechatId)
    }

    val wechatPayApi: WechatApi by lazy {
        WechatApi(Utils.getApp(), WeChatHelper.getInstance().wechatPayAppId)
    }

    // android版本不低于7.0
    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    // 微信支持的 API 版本需不低于 0x27000D00
    private fun checkVersionValid(): Boolean {
        // The version is read through the main-app wechatApi instance, not the payment instance.
        val apiVersion = wechatApi.api.wxAppSupportAPI
        return apiVersion >= 0x27000D00
    }

    private fun getComplianceThirdOpenMiniSwitch(result: (Boolean) -> Unit) {
        ConfigPlatformHelper.getAdBeanByASync(
            "CComplianceThirdSwitchAD",
            ComplianceThirdSwitchAD::class.java
        ) {
            // A missing config bean counts as the switch being off, so the mini program opens with
            // no dialog.
            result.invoke(it?.openMiniNotifySwitch() ?: false)
        }
    }

    /**
     * 获取图片fileUri
     */
    private fun getFileUri(file: File): String {
        val context = Utils.getApp()
        val fileUri = context.let {
            FileProvider.getUriForFile(
                context,
                it.packageName + ".fileprovider",
                file
            )
        }
        // Builds a content URI under the authority "<package>.fileprovider" and grants WeChat's
        // package read access to it, so WeChat can open the file.
        context.grantUriPermission(
            "com.tencent.mm",
            fileUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return fileUri.toString()
    }

    private fun miniCheckShowAgreeWechatGotoDialog(continueCallback: () -> Unit) {
        getComplianceThirdOpenMiniSwitch {
            if (it) {
                showAgreeWechatGotoDialog(continueCallback)
            } else {
                continueCallback.invoke()
            }
        }
    }

    private fun showAgreeWechatGotoDialog(continueCallback: () -> Unit) {
        (AppActivityUtils.getTopActivityWithoutShortLived() as? FragmentActivity)?.let {
            ComplianceDialogUtils.showAgreeWechatGotoDialog(it, null, continueCallback)
        }
    }

    //region ====================================微信api====================================

    /**
     * 是否安装微信
     *
     * @return true 安装微信
     */
    fun isWeChatInstall(): Boolean {
        return WeChatHelper.getInstance().isWeChatInstall()
    }

    /**
     * 跳转微信小程序
     */
    fun openMiniProgram(minProgramId: String, path: String?, type: Int = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE) {
        Timber.e("miniProgram---path : %s", path)
        // WeChatHelper is called only after the switch check, and after the user agrees to the
        // dialog when the dialog is shown.
        miniCheckShowAgreeWechatGotoDialog {
            WeChatHelper.getInstance().openMiniProgram(
                minProgramId,
                path,
                type,
                "WECHAT_APP_ID_PLACEHOLDER"
            )
        }
    }

    /**
     * 分享图片。
     *
     * @param filePath 文件完整路径
     * @param title 标题
     * @param description 描述
     * @param callback 回调函数
     */
    fun shareImage(filePath: String, title: String? = null, description: String? = null, scene: Int = SHARE_TO_SESSION, callback: (Int, String) -> Unit) {
        val file = File(filePath)
        if (!file.exists()) {
            callback.invoke(-1, "media resource not found")
            return
        }
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; larger files get -1 and nothing is
        // shared.
        if (file.length() > 10 * 1024 * 1024) {
            callback.invoke(-1, "media resource size is over 10M")
            return
        }
        val context = Utils.getApp()
        // When both checks pass, sharing goes through the app's FileProvider authority. Otherwise
        // the raw file path is passed to WeChat.
        if (checkVersionValid() && checkAndroidNotBelowN()) {
            val suchProvider = context.packageName + ".fileprovider"
            WeChatHelper.getInstance().shareImage(context, filePath, suchProvider, title, description, scene)
        } else {
            WeChatHelper.getInstance().shareImage(filePath, title, description, scene)
        }


        // Reports 200 as soon as the share call has been issued, whether or not WeChat completes
        // it. Only the two file checks above produce -1.
        callback.invoke(200, "")
    }

    //endregion
}
