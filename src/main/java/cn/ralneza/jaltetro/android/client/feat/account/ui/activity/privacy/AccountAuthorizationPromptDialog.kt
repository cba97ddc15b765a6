/*
 * Builds and shows a dialog asking the user to accept an agreement. showDialog sets the account UI
 * theme, inflates the layout named by DialogConfig and hands it to bindView. bindView fills the
 * title, the description, the agreement text with its links and the two buttons from
 * config.dialogInfo.dialogInfo. Each button passes its click to
 * BtnActionHandler.handleBtnClickSerial, and the dialog closes only when that handler reports the
 * click as handled. The right button also shows a loading indicator while its click is being
 * handled.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.BtnActionHandler
import cn.ralneza.jaltetro.android.client.feat.account.ui.DialogConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyAgreementConfigurationArg
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.renderPrivacyAgreement
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener

/**
 * 用户协议相关弹窗
 */
object AccountAuthorizationPromptDialog {
    fun bindView(
        rootView: View,
        config: AuthorizationPromptDialogConfig,
        dismissCallback: () -> Unit
    ) {
        val accountAuthorPromptDialogProvider = DialogConfig.accountAuthorPromptDialogProvider

        //title
        rootView.findViewById<TextView>(accountAuthorPromptDialogProvider.titleId).text =
            config.dialogInfo.dialogInfo?.title

        //des-title
        rootView.findViewById<TextView>(accountAuthorPromptDialogProvider.desTitleId).text =
            config.dialogInfo.dialogInfo?.descText

        //des-content
        val des = rootView.findViewById<TextView>(accountAuthorPromptDialogProvider.desContentId)
        // Links with an empty name are skipped. If dialogInfo or its links are null, the list
        // stays empty and the agreement renders with no links.
        val configList = mutableListOf<PrivacyAgreementConfigurationArg>()
        config.dialogInfo.dialogInfo?.links?.forEach { arg ->
            if (arg.name.isNotEmpty()) {
                PrivacyAgreementConfigurationArg(
                    name = arg.name,
                    url = arg.url
                ).apply {
                    configList.add(this)
                }
            }
        }
        // Null content falls back to an empty string, so renderPrivacyAgreement always gets a
        // non-null text.
        AccountConfiguration(
            privacyContent = config.dialogInfo.dialogInfo?.content ?: "",
            args = configList
        ).apply {
            renderPrivacyAgreement(des)
        }

        //left-btn
        val leftBtnInfo = config.dialogInfo.dialogInfo?.leftButton
        rootView.findViewById<TextView>(accountAuthorPromptDialogProvider.leftButtonId).apply {
            text = leftBtnInfo?.title
            setOnSingleClickListener {
                // The left button shows no loading indicator. If the handler reports false, the
                // dialog stays open.
                BtnActionHandler.handleBtnClickSerial(leftBtnInfo, config.clickHandler) { handled ->
                    if (handled) {
                        dismissCallback()
                    }
                }
            }
        }

        //right-btn
        val rightBtnInfo = config.dialogInfo.dialogInfo?.rightButton
        rootView.findViewById<TextView>(accountAuthorPromptDialogProvider.rightButtonId).apply {
            text = rightBtnInfo?.title
            setOnSingleClickListener {
                (config.loading ?: DialogConfig.loadingDialog)?.invoke(true)
                BtnActionHandler.handleBtnClickSerial(rightBtnInfo, config.clickHandler) { handled ->
                    if (handled) {
                        dismissCallback()
                    }
                    (config.loading ?: DialogConfig.loadingDialog)?.invoke(false)
                }
            }
        }
    }

    fun showDialog(
        activity: Activity,
        config: AuthorizationPromptDialogConfig,
        dismissCallback: (() -> Unit)? = null
    ) {
        // Applies the configured style to the activity tracked as topmost, if there is one, before
        // the layout is inflated.
        ActivityLifeCycleListener.topActivity
            ?.setTheme(AccountManager.me.accountUiConfig.style)

        // Declared before bindView so the dismiss lambda can capture it. It is only set once
        // show() returns at the end, so a click handled before then dismisses nothing.
        var promptDialog: AlertDialog? = null
        val view = LayoutInflater.from(activity)
            .inflate(DialogConfig.accountAuthorPromptDialogProvider.layoutId, null, false)
        bindView(view, config) {
            promptDialog?.dismiss()
            dismissCallback?.invoke()
        }
        promptDialog = object : AlertDialog.Builder(activity) {
            override fun show(): AlertDialog {
                // The builder has no content of its own. Calling setContentView after show swaps
                // in the inflated view, and the transparent background lets the layout draw its
                // own backdrop.
                val dialog = super.show()
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setContentView(view)

                val window: Window? = dialog.window
                var lp: WindowManager.LayoutParams? = null
                if (window != null) {
                    lp = window.attributes
                }

                if (window != null) {
                    window.attributes = lp
                }

                // Back presses and taps outside do not close the dialog, so only a handled button
                // click can dismiss it.
                dialog.setCancelable(false)
                return dialog
            }
        }.show()
    }
}
