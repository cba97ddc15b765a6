/*
 * Tracks the pages open in one account flow and ends that flow by destroying them and reporting
 * the result through AccountManager. Pages join with pageCreate and leave with pageDestroy, and
 * the caller is told the result when the last recorded page is removed. flowFinishByUserLogin
 * first parses the user info JSON. If the tenant authorization response asks for a dialog, it
 * keeps the result in resultCode and finishModel until the dialog's "loginSuccess" action calls
 * flowFinish. One shared instance lives in the companion and is cleared when a flow ends, so the
 * next getInstance starts with an empty page list.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify

import android.app.Activity

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnActionInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.BtnActionHandlerRegister
import cn.ralneza.jaltetro.android.client.feat.account.ui.DialogConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.FunctionInfo
import cn.ralneza.jaltetro.android.client.feat.account.ui.IFunctionActionInvoke
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.AuthorizationDialogActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy.AccountAuthorizationPromptDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy.AuthorizationPromptDialogConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener

import com.google.gson.Gson

import java.util.concurrent.Future

/**
 * 结果通知 , 用于登录流程的结束以及对接入方的结果告知。
 *
 */
internal class ResultNotify {
    companion object {
        private val TAG = "ResultNotify"
        private var instance: ResultNotify? = null

        fun getInstance(): ResultNotify {
            // Checks once without the lock and once inside a lock on the companion, so concurrent
            // first calls agree on a single instance.
            return instance ?: synchronized(this) {
                instance ?: ResultNotify().also { instance = it }
            }
        }

        /**
         * Finishes with an empty result code and notifyUser false, so every page is destroyed
         * without anything being reported.
         */
        fun destroyAllPage() {
            instance?.flowFinish(AccountResultCode(), notifyUser = false)
            instance = null
        }

    }

    /**
     * Pages are kept in creation order, and canQuiteBySelf treats index 0 as the main page.
     */
    private val pages = ArrayList<IPageLife>()


    /**
     * Action handlers are keyed by function name. Both return null from actionParallel, so only
     * the serial path does any work: "logout" just reports true, and "loginSuccess" finishes the
     * flow with the stored result.
     */
    private val clickHandler = BtnActionHandlerRegister().apply {
        registerFunctionBucket(
            FunctionInfo("logout"),
            object : IFunctionActionInvoke {
                override fun actionParallel(actionInfo: BtnActionInfo): Future<Boolean>? {
                    return null
                }

                override fun actionSerial(actionInfo: BtnActionInfo, callback: ((Boolean) -> Unit)?) {
                    callback?.invoke(true)
                }
            })
        registerFunctionBucket(
            FunctionInfo("loginSuccess"),
            object : IFunctionActionInvoke {
                override fun actionParallel(actionInfo: BtnActionInfo): Future<Boolean>? {
                    return null
                }

                override fun actionSerial(actionInfo: BtnActionInfo, callback: ((Boolean) -> Unit)?) {
                    // Once the stored result has been used it is cleared, so a repeated action
                    // reports false instead of finishing the flow a second time.
                    if (resultCode == null) callback?.invoke(false)
                    else {
                        flowFinish(resultCode!!, finishModel)
                        resultCode = null
                        finishModel = null
                        callback?.invoke(true)
                    }
                }
            })
    }
    // 权限弹窗展示期间暂存的结果,供弹窗点击后结束流程
    private var resultCode: AccountResultCode? =null
    /**
     * The finish mode is stored together with resultCode so the dialog action finishes the flow
     * the same way the login call asked for.
     */
    private var finishModel: Int? = null
    /**
     * 强制登录场景,只能返回主页面(1)销毁时
     */
    fun canQuiteBySelf(item: Any?, configuration: AccountConfiguration? = null): Boolean {
        // Example: with forceLogin on and the item at index 0 and no configuration, the result is
        // false. An item at any other index, including -1 for an unrecorded item, gives true.
        return !AccountManager.me.forceLogin || pages.indexOf(item) != 0 ||
                (configuration?.getUserInfo ?: false) // 是否获取用户信息
    }

    /**
     * 页面创建
     * @param pageLife IPageLife
     */
    fun pageCreate(pageLife: IPageLife) {
        pages.add(pageLife)
    }

    /**
     * 页面销毁
     * @param pageLife IPageLife
     * @param resultCode AccountResultCode
     * @param notifyUser Boolean
     */
    fun pageDestroy(
        pageLife: IPageLife,
        resultCode: AccountResultCode,
        notifyUser: Boolean = true
    ) {
        // remove returns false for a page that is not recorded, so the notification and
        // pageLifeDestroy happen at most once per page.
        val remove = pages.remove(pageLife)
        // Example: when flowFinish removes two pages, the first removal leaves one page and
        // nothing is reported. The second removal empties the list and the result is reported.
        if (notifyUser && remove && pages.isEmpty()) {
            AccountManager.me.notifyUserResult(resultCode = resultCode)
            instance = null
        }

        if (remove) {
            pageLife.pageLifeDestroy()
        }
    }

    /**
     * 检查page是否销毁
     * @param pageLife IPageLife
     */
    fun checkPageRemove(pageLife: IPageLife) {
        // Drops a page that is still recorded without calling pageLifeDestroy or notifying anyone.
        if (pages.contains(pageLife)) {
            pages.remove(pageLife)
            AccountLogger.i(":页面销毁", "当前页面还在记录中 ${pageLife.javaClass.simpleName}")
        }
    }

    /**
     * 用户流程结束
     */
    fun flowFinish(
        resultCode: AccountResultCode,
        @AccountFinishModel finishModel: Int? = null,
        notifyUser: Boolean = true
    ) {
        // Mode 1 only reports the result, so the pages and the shared instance stay in place for
        // the flow that follows.
        if (finishModel == 1) {
            justNotify(resultCode = resultCode)
        } else {
            // Iterates over a copy because pageDestroy removes entries from pages during the loop.
            val copy = ArrayList(pages)
            for (page in copy) {
                pageDestroy(page, resultCode, notifyUser)
            }

            AccountLogger.i(":退出流程", "返回给接入方结果 $resultCode")
            instance = null
        }
    }

    /**
     * 插入运营权限弹框
     * @param userinfo UserInfo
     */

    fun flowFinishByForceBind(userinfo: String, @AccountFinishModel finishModel: Int? = null) {
        // Builds a successful Login result from AccountManager's current flow and credential.
        val resultCode =
            AccountResultCode(flow = AccountManager.me.currentMyFlow,
                credentialType = AccountManager.me.currentMyCredential,
                operateType = OperateType.Login,
                status = Status.Success,
                userInfo = userinfo)
        flowFinishByUserLogin(resultCode = resultCode, finishModel = finishModel)
    }

    fun flowFinishByUserLogin(
        resultCode: AccountResultCode,
        @AccountFinishModel finishModel: Int? = null,
        showInActivity: Boolean = false,
        resultCallback:(() -> Unit)? = null
    ) {
        val userInfo = resultCode.userInfo
        val gson = Gson()
        // The user info string is expected to hold UserPackInfo JSON.
        val dataDTO = gson.fromJson(userInfo, UserPackInfo::class.java)
        val userTenantAuthResp = dataDTO.userTenantAuthResp
        val showDialog = userTenantAuthResp?.showDialog
        if (showDialog == true) {
            this.resultCode = resultCode
            this.finishModel = finishModel
            ActivityLifeCycleListener.topActivity?.let {
                if (showInActivity) {
                    // The activity path receives the result and finish mode directly and clears
                    // the stored fields in its callback. The plain-dialog path leaves them in
                    // place for clickHandler.
                    AuthorizationDialogActivity.startAuthorizationDialogActivity(it,
                        AuthorizationPromptDialogConfig(
                            userTenantAuthResp,
                            DialogConfig.loadingDialog
                        ), resultCode, finishModel) {
                        resultCallback?.invoke()
                        this.resultCode = null
                        this.finishModel = null
                    }
                } else {
                    AccountAuthorizationPromptDialog.showDialog(it,
                        AuthorizationPromptDialogConfig(userTenantAuthResp,
                            DialogConfig.loadingDialog, clickHandler)) {
                        resultCallback?.invoke()
                    }
                }

            }
        } else {
            // The callback runs before flowFinish destroys the pages.
            resultCallback?.invoke()
            flowFinish(resultCode = resultCode, finishModel = finishModel)
        }
    }

    /**
     * 此次流程结束,但是还涉及后面流程,只是通知一次结果
     */
    fun justNotify(resultCode: AccountResultCode) {
        // Passes true alongside the result and touches neither pages nor instance.
        AccountManager.me.notifyUserResult(resultCode, true)
    }

}
