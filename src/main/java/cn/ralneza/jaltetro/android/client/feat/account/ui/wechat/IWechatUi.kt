/*
 * Declares the WeChat account UI operations as signatures only: load and unLoad, launchers that
 * take a host activity plus an AccountConfiguration (some with an extra String or Int), and a
 * QR-scan login dialog shown through a FragmentManager.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.wechat

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration

interface IWechatUi {
    fun load()

    fun startMainlyByMiniProgramLoginActivity(activity: FragmentActivity, configuration: AccountConfiguration)
    fun startMiniProgramLoginActivity(activity: FragmentActivity, configuration: AccountConfiguration)
    fun startWeChatBindActivity(activity: Activity, configuration: AccountConfiguration)
    fun startWeChatForceBindActivity(activity: Activity, configuration: AccountConfiguration, data: String)
    fun startWeChatCheckActivity(activity: Activity, configuration: AccountConfiguration)
    fun startUnBindWechatActivity(activity: Activity, configuration: AccountConfiguration)
    fun startWeChatLogin(activity: Activity, configuration: AccountConfiguration)
    fun startChangeWechatActivity(activity: Activity, configuration: AccountConfiguration, code: Int)

    /**
     * All three callbacks are optional and default to null. A success delivers a String token, and
     * a failure delivers an OperationError.
     */
    fun showWechatScanQrLoginDialog(
        manager: FragmentManager,
        pageSensor: PageSensor?,
        onLoginSuccess: ((token: String) -> Unit)? = null,
        onLoginFailure: ((error: OperationError) -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    )

    fun unLoad()
}
