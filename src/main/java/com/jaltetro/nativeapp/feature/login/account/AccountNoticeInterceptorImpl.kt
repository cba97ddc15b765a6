/*
 * Account-module notice hook that shows its messages with AccountToast and acts on server
 * commands. notice maps the Warning, Succeed and Error levels to toasts. serverAction logs and
 * handles the "toast" and "dialog" actions, whose actionData is JSON. Both report the event as
 * handled by returning true, even for unknown levels or actions. Parse errors in actionData are
 * caught and logged, so a malformed command shows nothing. The dialog path inflates
 * dialog_account_notice on the top activity and shows it with a transparent window background.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.ralneza.jaltetro.android.client.feat.account.core.notice.AccountNoticeInterceptor

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.nativeapp.R

import org.json.JSONObject

import timber.log.Timber

/**
 *@Description 通知拦截器实现
 */
class AccountNoticeInterceptorImpl : AccountNoticeInterceptor() {

    override fun notice(level: String, message: String): Boolean {
        when (level) {
            "Warning" -> AccountToast.showWarning(Utils.getApp(), message)
            "Succeed" -> AccountToast.showSuccess(Utils.getApp(), message)
            "Error" -> AccountToast.showError(Utils.getApp(), message)
        }
        return true
    }

    override fun serverAction(action: String, actionData: String): Boolean {
        Timber.e("serverAction==>>  action:$action  actionData:$actionData")
        handleServerAction(action, actionData)
        return true
    }

    private fun handleServerAction(action: String, actionData: String) {
        try {
            if ("toast" == action) {
                val jsonObject = JSONObject(actionData)
                val toastType = jsonObject.getInt("toastType")
                val toastMessage = jsonObject.getString("toastMessage")

                // Example: toastType 2 shows a warning; values other than 1, 2 and 3 show nothing.
                when (toastType) {
                    1 -> AccountToast.showSuccess(Utils.getApp(), toastMessage)
                    2 -> AccountToast.showWarning(Utils.getApp(), toastMessage)
                    3 -> AccountToast.showError(Utils.getApp(), toastMessage)
                }


            } else if ("dialog" == action) {
                val dialogJO = JSONObject(actionData).getJSONObject("dialog");
                //如果没有按钮字段则使用默认的按钮
                val title = dialogJO.getString("title")
                val content = dialogJO.getString("content")
                // btns is required; if it is missing the exception is caught below and no dialog
                // appears.
                val btnJA = dialogJO.getJSONArray("btns");

                var btnText = ""
                var btnAction = ""
                // isNull(0) is also true for an empty array, so the button text and action stay
                // empty strings.
                if (!btnJA.isNull(0)) {
                    val btnJO = btnJA.getJSONObject(0)
                    btnText = btnJO.getString("text")
                    btnAction = btnJO.getString("action")
                }
                showDialog(title, content, btnText, btnAction)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("Account  AccountNoticeInterceptorImpl >>>  $e")
        }
    }

    /**
     * android 默认Dialog
     */
    private fun showDialog(
        title: String, content: String, btnText: String, btnAction: String
    ) {
        // Declared before the click listener so the closure can dismiss the dialog assigned once
        // show returns.
        var dialog: AlertDialog? = null
        val dialogView: View = LayoutInflater.from(ActivityUtils.getTopActivity())
            .inflate(R.layout.dialog_account_notice, null, false)
        dialogView.findViewById<TextView>(R.id.tv_title).text = title
        dialogView.findViewById<TextView>(R.id.tv_message).text = content

        dialogView.findViewById<TextView>(R.id.tv_button).text = btnText
        dialogView.findViewById<TextView>(R.id.tv_button).setOnClickListener{
            if ("closeDialog" == btnAction) {
                dialog?.dismiss()
            } else {
                dialog?.dismiss()
            }
        }

        dialog = object : AlertDialog.Builder(ActivityUtils.getTopActivity()) {
            override fun show(): AlertDialog {
                // The window exists only after super.show, so the background and custom content
                // view are applied afterwards, replacing the builder's default layout.
                val dia = super.show()
                dia.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dia.setContentView(dialogView)
                val layoutParams: WindowManager.LayoutParams? = dia.window?.attributes
                dia.window?.attributes = layoutParams
                return dia
            }
        }.show()
    }
}
