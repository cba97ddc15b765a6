/*
 * Registers the two one-key activities with the ScreenOrientationUtils filter on load and removes
 * them on unLoad. Each show method first checks the one-key environment through
 * AccountCoreManager, then launches the bind or login activity. lunchCallBack reports whether a
 * page was launched. On the login path, a failed check or a negative status sends an
 * "ExecuteLogin" sensor event whose used_time is measured from the stored one-key start time.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.onekey

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.OneKeyEnvData
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity.ALiOneKeyLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity.ALiPhoneBindActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.screen.ScreenOrientationUtils
import android.content.Intent
import android.os.SystemClock
import org.json.JSONObject

class OneKeyUiManager : IOneKeyUi {

    /**
     * Mirror of unLoad; both register or remove the same two classes.
     */
    override fun load() {
        ScreenOrientationUtils.registerFilterActivity(ALiPhoneBindActivity::class.java)
        ScreenOrientationUtils.registerFilterActivity(ALiOneKeyLoginActivity::class.java)
    }

    override fun interceptJumpAction(): String {
        return "com.sysaro.accountsdk.page.transition.ali"
    }

    override fun unLoad() {
        ScreenOrientationUtils.unregisterFilterActivity(ALiPhoneBindActivity::class.java)
        ScreenOrientationUtils.unregisterFilterActivity(ALiOneKeyLoginActivity::class.java)
    }

    override fun showOneKeyBindUi(
        activity: FragmentActivity,
        configuration: AccountConfiguration,
        bizToken: String?,
        lunchCallBack: (Boolean) -> Unit
    ) {
        AccountCoreManager.me.checkAliEvn(2, object : OperationCallBack<OneKeyEnvData>(activity) {
            override fun onOperateFailed(error: OperationError) {
                // A failed environment check reports false with no sensor event, unlike the login
                // path.
                lunchCallBack.invoke(false)
            }

            override fun onOperateSucceed(data: OneKeyEnvData) {
                // 判断ALi一键登录环境
                if (data.status) {
                    val intent = Intent(activity, ALiPhoneBindActivity::class.java)
                    // bizToken is added only when non-null, so the bind page sees the extra as
                    // absent rather than null.
                    intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
                    if (bizToken != null) {
                        intent.putExtra("bizToken", bizToken)
                    }
                    // The result comes back to the caller's onActivityResult with 1214.
                    // lunchCallBack reports true as soon as the page starts, not when binding
                    // finishes.
                    activity.startActivityForResult(intent, 1214)
                    lunchCallBack.invoke(true)
                } else {
                    lunchCallBack.invoke(false)
                }
            }
        })
    }

    override fun showOneKeyLoginUi(
        context: FragmentActivity,
        configuration: AccountConfiguration,
        lunchCallBack: (Boolean) -> Unit
    ) {
        AccountCoreManager.me.checkAliEvn(2, object :
            OperationCallBack<OneKeyEnvData>(context) {
            override fun onOperateFailed(error: OperationError) {
                // 打点
                val duration = AccountManager.me.getOneKeyStartTimeAndReset()
                AccountManager.me.sensorCallback?.apply {
                    val paramsMap = JSONObject()
                    paramsMap.put("business_type", "launch_one_key")
                    paramsMap.put("is_success", false)
                    paramsMap.put("fail_reason", error.message)

                    if (duration != null) {
                        // elapsedRealtime is in milliseconds, so a start of 10000 read at 12500
                        // gives "2500".
                        paramsMap.put("used_time", (SystemClock.elapsedRealtime() - duration.toLong()).toString())
                    }
                    event("ExecuteLogin", paramsMap)
                }
                lunchCallBack.invoke(false)
            }

            override fun onOperateSucceed(data: OneKeyEnvData) {
                if (data.status) {
                    // Only this branch opens a page; the else branch only reports the failure.
                    ALiOneKeyLoginActivity.startForResult(context, configuration)
                } else {
                    // 上报数据
                    val oneKeyStartTime = AccountManager.me.getOneKeyStartTimeAndReset()
                    AccountManager.me.sensorCallback?.apply {
                        val paramsMap = JSONObject()
                        paramsMap.put("business_type", "launch_one_key")
                        paramsMap.put("is_success", false)
                        paramsMap.put(
                            "fail_reason",
                            data.originString ?: ""
                        )
                        if (oneKeyStartTime != null) {
                            paramsMap.put("used_time", (SystemClock.elapsedRealtime() - oneKeyStartTime.toLong()).toString())
                        }
                        event("ExecuteLogin", paramsMap)
                    }
                }
                // Reports true only when the login page was started, false when status was
                // negative.
                lunchCallBack.invoke(data.status)
            }
        })
    }

}
