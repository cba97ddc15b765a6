/*
 * Shows an authorization prompt dialog on top of an empty, transparent activity.
 * startAuthorizationDialogActivity packs the dialog info, an account result code, an optional
 * finish mode and a binder callback into the launch extras. onCreate unpacks them and shows the
 * dialog with this activity's own click handler. When the dialog is dismissed, or when no dialog
 * info arrives, the binder's dismiss runs the caller's callback and the activity finishes. The
 * click handler answers the logout and loginSuccess button functions, and loginSuccess forwards
 * the stored result to ResultNotify.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.IAccountAuthDialogCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AuthDialogInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnActionInfo
import cn.ralneza.jaltetro.android.client.feat.account.ui.BtnActionHandlerRegister
import cn.ralneza.jaltetro.android.client.feat.account.ui.FunctionInfo
import cn.ralneza.jaltetro.android.client.feat.account.ui.IFunctionActionInvoke
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy.AccountAuthorizationPromptDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy.AuthorizationPromptDialogConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.TranslucentUiProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.concurrent.Future

/**
 * 透明展示AuthorizationDialog
 */
internal class AuthorizationDialogActivity : BaseActivity<TranslucentUiProvider>() {
    private var resultCode: AccountResultCode? = null
    private var finishModel: Int? = null

    /**
     * Both registered functions work only through actionSerial; actionParallel returns null for
     * each.
     */
    private val clickHandler = BtnActionHandlerRegister().apply {
        registerFunctionBucket(FunctionInfo("logout"), object : IFunctionActionInvoke {
            override fun actionParallel(actionInfo: BtnActionInfo): Future<Boolean>? {
                return null
            }

            override fun actionSerial(
                actionInfo: BtnActionInfo,
                callback: ((Boolean) -> Unit)?
            ) {
                // logout reports success at once and does nothing else.
                callback?.invoke(true)
            }
        })
        registerFunctionBucket(FunctionInfo("loginSuccess"), object : IFunctionActionInvoke {
            override fun actionParallel(actionInfo: BtnActionInfo): Future<Boolean>? {
                return null
            }

            override fun actionSerial(actionInfo: BtnActionInfo, callback: ((Boolean) -> Unit)?) {
                // Reads the code stored in onCreate. If the launch carried none, the action
                // reports failure and no flow finish is sent.
                val resultCode = this@AuthorizationDialogActivity.resultCode
                if (resultCode == null) {
                    callback?.invoke(false)
                } else {
                    ResultNotify.getInstance().flowFinish(resultCode, this@AuthorizationDialogActivity.finishModel)
                    callback?.invoke(true)
                }
            }
        })
    }

    override fun getPageName(): String = ""

    override fun createUIProvider(): TranslucentUiProvider = TranslucentUiProvider()

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun needPageSensor(): Boolean = false

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_AccountSDK_Activity_Translucent)
        // The transparent decor and a full-screen blank view leave only the dialog visible. Their
        // click listeners just report the tap to analytics and do not close anything.
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.decorView.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val v = View(this)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(v)
        v.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // API 33 added the typed getParcelableExtra. Older releases use the untyped overload,
        // which is why the deprecation warning is suppressed.
        resultCode = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(resultCodeKey, AccountResultCode::class.java)
        } else {
            intent.getParcelableExtra(resultCodeKey)
        }
        // Bundle.getInt yields 0 for a missing key, so a launch with a null finishModel arrives
        // here as 0, not null.
        finishModel = intent?.extras?.getInt(finishModelKey)
        val dialogInfo = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(dialogInfoKey, AuthDialogInfo::class.java)
        } else {
            intent.getParcelableExtra(dialogInfoKey)
        }
        // The cast gives null when the binder is not a Stub instance, and every dismiss call below
        // is then skipped.
        val resultCallback = intent?.extras?.getBinder(resultCallbackKey) as? IAccountAuthDialogCallBack.Stub
        // Without dialog info there is nothing to show, so the caller is told the dialog is gone
        // and the activity closes right away.
        if (dialogInfo == null) {
            resultCallback?.dismiss()
            finish()
        } else {
            // Only the dialog info comes from the launch; the button handler is always this
            // activity's own.
            val config = AuthorizationPromptDialogConfig(dialogInfo, null, clickHandler)
            AccountAuthorizationPromptDialog.showDialog(this, config) {
                resultCallback?.dismiss()
                finish()
            }
        }
    }

    companion object {
        private const val resultCodeKey = "resultCode"
        private const val resultCallbackKey = "resultCallback"
        private const val dialogInfoKey = "dialogInfo"
        private const val finishModelKey = "finishModel"

        /**
         * Only config.dialogInfo is sent; the rest of config stays with the caller.
         * dismissCallback is wrapped in a binder so it can travel in the extras and be called when
         * the dialog closes.
         */
        fun startAuthorizationDialogActivity(context: Context, config: AuthorizationPromptDialogConfig, resultCode: AccountResultCode, finishModel: Int? = null, dismissCallback: (() -> Unit)? = null) {
            context.startActivity(
                Intent(context, AuthorizationDialogActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        putParcelable(dialogInfoKey, config.dialogInfo)
                        putParcelable(resultCodeKey, resultCode)
                        // Left out when null, which the receiving side then reads as 0.
                        finishModel?.let { this.putInt(finishModelKey, it) }
                        putBinder(resultCallbackKey, object : IAccountAuthDialogCallBack.Stub() {
                            override fun dismiss() {
                                dismissCallback?.invoke()
                            }
                        })
                    }
                    putExtras(bundle)
                }
            )
        }
    }
}
