/*
 * Checks whether one-key phone login can be used, through the PhoneNumberAuthHelper kept by
 * OneKeyFlowManager, and reports the outcome as OneKeyEnvData. init fetches the helper and
 * registers this instance's listener through a WeakReference. onAuthorize clears custom view
 * configs, registers the listener again and starts checkEnvAvailable with the given timeout. The
 * listener sends code 600024 on to accelerateLoginPage, which settles the available flag, and
 * treats every other outcome as unavailable. A missing helper is the only case reported through
 * resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey.author

import android.os.SystemClock

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.OneKeyEnvData
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.onekey.OneKeyCoreImpl
import cn.ralneza.jaltetro.android.client.feat.account.onekey.utils.OneKeyFlowManager

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ALiEnvAvailableAuthorizer : Authorizer<Int, OneKeyEnvData>(AuthType.ALiEnvCheck) {
    /**
     * Stays null when needOneKey is off, when OneKeyCoreImpl.application is unset, or when
     * getInstanceCanNull returns null; onAuthorize then fails with 20302.
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * 环境检测结果回调
     */
    private val mTokenResultListener = object : TokenResultListener {
        override fun onTokenFailed(s: String?) {
            AccountLogger.i(":阿里环境检测", "检测结果 $s")
            resultFailed(OperationError(20302, "阿里一键环境检测失败: $s"))
        }

        override fun onTokenSuccess(s: String?) {
            AccountLogger.i(":阿里环境检测", ":检测结果 $s")
            try {
                // A parse failure goes to the catch block and is reported as unavailable instead
                // of as an error.
                val tokenRet = TokenRet.fromJson(s)
                //检查是否是成功
                if ("600024" == tokenRet.code) {
                    // This is the only path that can produce an available result, and the final
                    // answer comes from the pre-login callback.
                    accelerateLoginPage(s)
                } else {
                    if ("600013" == tokenRet.code) {
                        // 600013 与其他结果一样按不可用处理
                    }
                    // An unavailable environment is still delivered through resultSucceed, so
                    // callers must read OneKeyEnvData's flag rather than rely on success alone.
                    resultSucceed(OneKeyEnvData(false, "阿里一键环境检测失败: $s"))
                }
            } catch (e: Exception) {
                handleException(e)
                resultSucceed(OneKeyEnvData(false, "阿里一键环境检测失败: $s"))
            }

        }
    }

    init {
        if (AccountCoreManager.me.coreConfig.needOneKey) {
            OneKeyCoreImpl.application?.let {
                mPhoneNumberAuthHelper = OneKeyFlowManager.getInstanceCanNull(it.applicationContext)
                OneKeyFlowManager.setTokenResultListener(WeakReference(mTokenResultListener))
            }
        }
    }


    override fun releaseSelf() {
        super.releaseSelf()
        //检测完成需要把静态的Manager中的数据释放
        val oneKeyFlowManager = OneKeyFlowManager
        val oneKeyFlowManagerTokenResultListener = oneKeyFlowManager.getTokenResultListener()?.get()
        // Clears the shared listener only while it is still this instance's, so a listener
        // registered by a newer authorizer is left in place.
        if (oneKeyFlowManagerTokenResultListener != null && oneKeyFlowManagerTokenResultListener == mTokenResultListener) {
            oneKeyFlowManager.setTokenResultListener(null)
        }
    }

    override fun onAuthorize(data: Int?) {
        checkOwnerAndBind {
            mainScope.launch {
                // A null timeout launches nothing and produces no result at all.
                data?.let { timeout ->
                    if (mPhoneNumberAuthHelper == null) {
                        resultFailed(OperationError(20302, "mPhoneNumberAuthHelper is null "))
                        return@let
                    }
                    //检测之前移除已注册的自定义视图配置
                    mPhoneNumberAuthHelper?.removeAuthRegisterViewConfig()
                    mPhoneNumberAuthHelper?.removeAuthRegisterXmlConfig()

                    // Registered again on every check because other instances can replace or clear
                    // the shared listener through their own init or releaseSelf.
                    OneKeyFlowManager.setTokenResultListener(WeakReference(mTokenResultListener))
                    mPhoneNumberAuthHelper?.checkEnvAvailable(timeout)

                    val startTime = SystemClock.elapsedRealtime()
                }
            }
        }
    }

    /**
     * Both outcomes go through resultSucceed; only a successful pre-login marks the environment
     * available.
     */
    internal fun accelerateLoginPage(tokenResult: String?) {
        OneKeyFlowManager.accelerateLoginPage(object : PreLoginResultListener {
            override fun onTokenSuccess(reqId: String?) {
                resultSucceed(OneKeyEnvData(true, "阿里一键环境检测失败: $tokenResult"))
            }

            override fun onTokenFailed(vendor: String?, reqId: String?) {
                resultSucceed(OneKeyEnvData(false, "阿里一键环境检测失败: $vendor   $reqId"))
            }
        })
    }

    /**
     * Only prints the stack trace; the caller still reports a result afterward.
     */
    private fun handleException(e: Exception) {
        e.printStackTrace()
    }
}
