/*
 * Routes each WeChat account entry point of the IWechatUi contract to the activity or dialog that
 * handles it. load and unLoad add and remove the same three activities in ScreenOrientationUtils'
 * filter, so the two lists must stay in step. Most start methods call a static starter on the
 * target activity. startWeChatLogin builds its intent here instead, with the configuration under
 * "EXTRA_LOGIN_CONFIG" and request code 1212. The result of each launched activity comes back to
 * the caller's onActivityResult.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.screen.ScreenOrientationUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.IWechatUi
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.bind.WechatBindActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.change.ChangeWechatActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.check.WechatCheckActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.login.WeChatLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.login.WechatScanQrLoginDialogFragment
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini.MiniProgramLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini.MiniProgramMainlyLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.unbind.WeChatUnbindActivity

class WeChatUiImpl : IWechatUi {

    /**
     * Only the login, bind and mini-program login activities are registered. The check, change,
     * unbind and mini-program mainly login activities started below are not.
     */
    override fun load() {
        ScreenOrientationUtils.registerFilterActivity(WeChatLoginActivity::class.java)
        ScreenOrientationUtils.registerFilterActivity(WechatBindActivity::class.java)
        ScreenOrientationUtils.registerFilterActivity(MiniProgramLoginActivity::class.java)
    }

    override fun unLoad() {
        ScreenOrientationUtils.unregisterFilterActivity(WeChatLoginActivity::class.java)
        ScreenOrientationUtils.unregisterFilterActivity(WechatBindActivity::class.java)
        ScreenOrientationUtils.unregisterFilterActivity(MiniProgramLoginActivity::class.java)
    }

    override fun startWeChatBindActivity(
        context: Activity,
        configuration: AccountConfiguration
    ) {
        WechatBindActivity.startActivity(context, configuration)
    }

    /**
     * Passes bizToken on, and WechatBindActivity uses it to switch to force-bind texts and to the
     * authorize call that needs no login. An empty token makes the page act as an ordinary bind.
     */
    override fun startWeChatForceBindActivity(
        context: Activity,
        configuration: AccountConfiguration,
        bizToken: String
    ) {
        WechatBindActivity.startActivityForResult(context, configuration,bizToken)
    }

    override fun startWeChatCheckActivity(
        activity: Activity,
        configuration: AccountConfiguration
    ) {
        WechatCheckActivity.startActivity(activity, configuration)
    }

    override fun startWeChatLogin(
        context: Activity,
        configuration: AccountConfiguration
    ) {
        // CLEAR_TOP with SINGLE_TOP reuses a WeChatLoginActivity already in the task: activities
        // above it are cleared and it receives this intent, so no second instance is created.
        with(Intent(context, WeChatLoginActivity::class.java)) {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("EXTRA_LOGIN_CONFIG", configuration)
            // Request code 1212 separates the login result from the bind page's 1213 in the
            // caller's onActivityResult.
            context.startActivityForResult(
                this,
                1212
            )
        }
    }

    override fun startChangeWechatActivity(
        context: Activity,
        configuration: AccountConfiguration,
        requestCode: Int
    ) {
        // configuration is accepted but not forwarded; only requestCode reaches
        // ChangeWechatActivity.
        ChangeWechatActivity.start(context, requestCode)
    }

    override fun startUnBindWechatActivity(
        context: Activity,
        configuration: AccountConfiguration
    ) {
        WeChatUnbindActivity.jumpTo(context, configuration)
    }

    override fun showWechatScanQrLoginDialog(
        fm: FragmentManager,
        sensor: PageSensor?,
        success: ((code: String) -> Unit)?,
        failed: ((error: OperationError) -> Unit)?,
        onCancel: (() -> Unit)?
    ) {
        // All callbacks are nullable and passed through unchanged, so the caller may omit any of
        // them.
        WechatScanQrLoginDialogFragment.showWechatScanQrDialog(
            fm, sensor, success, failed, onCancel
        )
    }

    /**
     * Both mini-program entries require a FragmentActivity, not a plain Activity.
     */
    override fun startMiniProgramLoginActivity(
        context: FragmentActivity,
        configuration: AccountConfiguration
    ) {
        MiniProgramLoginActivity.startActivity(context,configuration)
    }

    override fun startMainlyByMiniProgramLoginActivity(
        context: FragmentActivity,
        configuration: AccountConfiguration
    ) {
        MiniProgramMainlyLoginActivity.startActivity(context, configuration)
    }
}
