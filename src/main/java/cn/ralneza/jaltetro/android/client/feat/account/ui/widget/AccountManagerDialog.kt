/*
 * Shows a two-button confirmation dialog for an AccountManagerItem, taking its title, message and
 * button texts from item.dialog. If accountManagerDialog is set, showing is handed to it
 * completely. Otherwise the built-in layout is inflated and wired to the listener, then shown
 * through an AlertDialog.Builder whose show() swaps that layout in. Each button dismisses the
 * dialog before calling back: the left button calls onLeftBtnClick and the right button calls
 * onDialogBtnClick.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.widget

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener

object AccountManagerDialog {
    /**
     * When this is non-null, every showDialog call goes to this implementation and the built-in
     * dialog is never built.
     */
    var accountManagerDialog: IAccountManagerDialog? = null

    interface BtnClickListener {
        fun onDialogBtnClick(accountManagerItem: AccountManagerItem)

        /**
         * The default body is empty, so implementers only need onDialogBtnClick, and the left
         * button then just dismisses the dialog.
         */
        fun onLeftBtnClick(item: AccountManagerItem) {

        }
    }

    fun showDialog(
        activity: AppCompatActivity,
        item: AccountManagerItem,
        btnClickListener: BtnClickListener?
    ) {
        accountManagerDialog?.apply {
            showDialog(activity, item, btnClickListener)
            // This return exits the outer showDialog, not just the apply lambda, so the built-in
            // path below is skipped.
            return
        }

        // The theme is applied to the tracked top activity, which may not be the activity passed
        // in, and is skipped when no activity is tracked.
        ActivityLifeCycleListener.topActivity?.setTheme(AccountManager.me.accountUiConfig.style)

        // It is declared before the click handlers so they can capture it. It stays null until
        // builder.show() returns at the end and is only read when a button is clicked.
        var dlg: AlertDialog? = null
        val v: View = LayoutInflater.from(activity).inflate(
            R.layout.dialog_common,
            null, false
        )

        val tvTitle: TextView = v.findViewById(R.id.tv_title)
        tvTitle.text = item.dialog?.title

        val tvMessage: TextView = v.findViewById(R.id.tv_message)
        tvMessage.text = item.dialog?.content

        val tvButton: TextView = v.findViewById(R.id.tv_button)
        val linearTwoBtn: LinearLayout = v.findViewById(R.id.linearTwoBtn)
        // The single-button row is hidden and the two-button row is shown, so this dialog always
        // presents a left and a right button.
        tvButton.visibility = View.GONE
        linearTwoBtn.visibility = View.VISIBLE

        val tvButton1: TextView = v.findViewById(R.id.tv_button1)
        // A null left text becomes an empty string, while the right button text below is assigned
        // as it is.
        tvButton1.text = item.dialog?.leftBtnText ?: ""
        tvButton1.setOnSingleClickListener {
            dlg?.dismiss()
            btnClickListener?.onLeftBtnClick(item)
        }

        val tvButton2: TextView = v.findViewById(R.id.tv_button2)
        tvButton2.text = item.dialog?.rightBtnText
        tvButton2.setOnSingleClickListener {
            dlg?.dismiss()
            btnClickListener?.onDialogBtnClick(item)
        }

        val builder = object : AlertDialog.Builder(activity) {
            override fun show(): AlertDialog {
                // This local shadows the outer dlg, which is assigned from the value returned
                // here.
                val dlg = super.show()

                // 在 show 之后设置透明背景和自定义布局
                dlg.window?.setBackgroundDrawable(ColorDrawable(0))
                // This runs after super.show(), so the custom view replaces the content the
                // builder installed while the dialog was being shown.
                dlg.setContentView(v)
                // Reassigning the same attributes object makes the window apply its layout
                // parameters again after the content swap.
                dlg.window?.attributes = dlg.window?.attributes

                return dlg
            }
        }
        dlg = builder.show()
    }

    interface IAccountManagerDialog {
        fun showDialog(
            activity: AppCompatActivity,
            item: AccountManagerItem,
            btnClickListener: BtnClickListener?
        )
    }
}
