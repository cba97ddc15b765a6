/*
 * Runs the one-key login page, a subclass of ALiOneKeyActivity whose overridden hooks react to the
 * outcome of the Aliyun gateway authorization. A caller opens it through startForResult with an
 * AccountConfiguration. When a token arrives, it is sent to the backend through
 * AccountCoreManager.startAliOneKeyLogin. Success ends the flow with a OneKey/Login/Success
 * result. A force-bind-WeChat error stores the bizToken and opens the WeChat bind page instead. If
 * the page fails to launch or no token is obtained, the page reports its destruction and falls
 * back to the phone-number login page, except for token code 700000, which just goes back.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import com.google.gson.Gson
import com.mobile.auth.gatewayauth.model.TokenRet
import org.json.JSONObject

class ALiOneKeyLoginActivity : ALiOneKeyActivity() {


    companion object {


        /**
         * 启动一键登录页，等待结果
         * @param activity [Activity]
         * @param accountConfiguration [AccountConfiguration] 登录页信息配置
         */
        fun startForResult(activity: Activity, accountConfiguration: AccountConfiguration) {
            // The configuration travels under the key EXTRA_LOGIN_CONFIG, and the launch uses
            // request code 1212, so the caller's onActivityResult has to match that code.
            Intent(activity, ALiOneKeyLoginActivity::class.java).apply {
                putExtra("EXTRA_LOGIN_CONFIG", accountConfiguration)
                activity.startActivityForResult(this, 1212)
            }
        }
    }

    /**
     * Orientation comes straight from the configuration and may be null.
     */
    override fun getOrientation(): Int? = accountConfiguration.loginOrientation

    override fun getPageName(): String = "SDK-一键登录页"

    override fun needPageSensor(): Boolean {
        return true
    }

    /**
     * 阿里一键登录 结果
     * @param thirdLoginFailedCode String? 失败码
     */
    override fun onAuthFailed(thirdLoginFailedCode: String?) {

        // The start time is read and cleared in one call, so a duration is reported only once per
        // launch. If it is null, the used_time field is simply left out.
        val oneKeyStartTime = AccountManager.me.getOneKeyStartTimeAndReset()
        AccountManager.me.sensorCallback?.event("ExecuteLogin", JSONObject().apply {
            put("business_type", "launch_one_key")
            put("is_success", false)
            // A null failure code becomes an empty suffix, not the text "null".
            put("fail_reason", "阿里一键页面拉取失败: ${thirdLoginFailedCode ?: ""}")
            oneKeyStartTime?.let {
                // Elapsed milliseconds are sent as a string. For example, a start of 10000 and a
                // current elapsedRealtime of 12500 yield "2500". The stored start must also be an
                // elapsedRealtime reading for this to hold.
                put("used_time", (SystemClock.elapsedRealtime() - it.toLong()).toString())
            }
        })

        // The loading overlay is dismissed before leaving, so it does not stay over the fallback
        // page.
        dismissLoadingOnTop()
        destroySelfAndStartPhoneLogin()
    }


    override fun onAuthSuccess() {

        sensorOneKeyLoginLunchTime()
    }

    override fun onToken(token: String) {
        // A success event is logged as soon as the token arrives, before the backend has answered.
        AccountManager.me.sensorCallback?.event("ExecuteLogin", JSONObject().apply {
            put("business_type", "one_key_login")
            put("is_success", true)
        })

        dismissLoadingOnTop()
        AccountCoreManager.me.startAliOneKeyLogin(
            token,

            object : OperationCallBack<String>(this@ALiOneKeyLoginActivity) {

                override fun onOperateFailed(error: OperationError) {
                    AccountLogger.e(":一键登录页", "后端接口结果 $error")
                    disMissLoading()
                    // Apart from logging and dismissing loading, only the force-bind-WeChat error
                    // gets handling here.
                    if (error.isForceBindWechat()) {
                        // 强制绑定微信
                        AccountManager.me.currentMyCredential = CredentialType.OneKey
                        // The error message is parsed as JSON. The JSONObject constructor throws
                        // if the message is not valid JSON, and optString returns an empty string
                        // when bizToken is absent.
                        val bizToken = JSONObject(error.message).optString("bizToken")
                        UserInfoProviderProtocol.setBizToken(bizToken)
                        // The original result callback is passed on, so the WeChat bind result
                        // reaches the first caller.
                        AccountManager.me.showWeChatBindActivity(this@ALiOneKeyLoginActivity, accountConfiguration, bizToken, AccountManager.me.originResultCallBack)
                    }
                }

                override fun onOperateSucceed(data: String) {
                    AccountLogger.i(":一键登录页", "后端接口结果 $data")
                    disMissLoading()
                    // The backend response string is carried to the caller as the payload of the
                    // success result.
                    ResultNotify.getInstance().flowFinishByUserLogin(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.OneKey,
                            OperateType.Login,
                            Status.Success,
                            data
                        ),
                        accountConfiguration.finishModel, true
                    )
                }

            }
        )
    }

    override fun onTokenFailed(tokenRet: TokenRet?) {
        dismissLoadingOnTop()

        AccountManager.me.sensorCallback?.event("ExecuteLogin", JSONObject().apply {
            put("business_type", "one_key_login")
            put("is_success", false)
            // A null tokenRet is serialized as an empty JSON string, so the reason still has a
            // suffix.
            put("fail_reason", "阿里一键授权失败: ${Gson().toJson(tokenRet ?: "")}")
        })

        // Only code 700000 backs out of the page. Any other code, or a null tokenRet, falls back
        // to phone login.
        if (tokenRet?.code == "700000")
            onBackPressed()
        else
            destroySelfAndStartPhoneLogin()
    }

    /**
     * 销毁一键登录页面并 跳转手机号登录页面
     */
    private fun destroySelfAndStartPhoneLogin() {

        // An all-NoOne result is reported for this page before the phone login page is shown.
        ResultNotify.getInstance().pageDestroy(
            this@ALiOneKeyLoginActivity, AccountResultCode(
                AccountManager.me.currentMyFlow,
                CredentialType.NoOne,
                OperateType.NoOne,
                Status.NoOne
            ), false
        )
        jumpToPhoneLogin()
    }

    /**
     * 停留在当前页面，跳转手机号登录页面
     */
    private fun jumpToPhoneLogin() {
        // The phone login page opens from this activity and receives the original callback.
        AccountManager.me.showPhoneLoginActivity(
            this,
            accountConfiguration,
            AccountManager.me.originResultCallBack
        )
    }

    override fun openBackFinish(): Boolean {
        // Whether back finishes the page follows the configuration's getUserInfo flag.
        return accountConfiguration.getUserInfo
    }


    /**
     * 上传一键登录拉起耗时
     */
    private fun sensorOneKeyLoginLunchTime() {

        // Same timing report as in onAuthFailed, but marked as a successful launch and without a
        // fail reason.
        val oneKeyStartTime = AccountManager.me.getOneKeyStartTimeAndReset()
        AccountManager.me.sensorCallback?.event("ExecuteLogin", JSONObject().apply {
            put("business_type", "launch_one_key")
            put("is_success", true)
            oneKeyStartTime?.let {
                put("used_time", (SystemClock.elapsedRealtime() - it.toLong()).toString())
            }
        })
    }

    override fun aLiLogTag() = ":一键登录页:阿里一键SDK返回结果"

}
