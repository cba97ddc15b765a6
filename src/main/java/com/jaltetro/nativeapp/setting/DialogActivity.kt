/*
 * Shows a dialog as its own activity, so that it can be opened from any context through
 * showDialog. showDialog packs the texts and icon into extras, stores the callback in a single
 * companion slot and starts the activity. The instance reads the extras in setData, routes button
 * clicks to the callback and calls onFinish when it is destroyed. A newer showDialog replaces the
 * slot even while an earlier dialog is open.
 */
package com.jaltetro.nativeapp.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.Utils
import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.databinding.CommonAcvivityDialogBinding
import timber.log.Timber

class DialogActivity : BaseActivity<CommonAcvivityDialogBinding>() {

    // The callback this dialog was shown with; a later showDialog may already have replaced the slot.
    private val shownCallback = callback

    override fun onCreate(savedInstanceState: Bundle?) {
       // Zero animations are set before super.onCreate, so the dialog appears without a
       // transition.
       overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // Each button notifies the callback and then finishes, so onDestroy also calls onFinish
        // after onConfirm or onCancel.
        mBinding.jojoCustomDialogOk.setOnClickListener {
            callback?.onConfirm()
            finish()
        }
        mBinding.jojoCustomDialogCancel.setOnClickListener {
            callback?.onCancel()
            finish()
        }
        setData()
    }

    private fun setData() {
        intent?.let {
            mBinding.tvTitle.text = it.getStringExtra(DIALOG_INFO_TITLE) ?: ""
            mBinding.jojoCustomDialogTv.text = it.getStringExtra(DIALOG_INFO_MESSAGE) ?: ""
            // Button labels are replaced only when an extra is present; otherwise the layout's own
            // text stays.
            it.getStringExtra(DIALOG_INFO_BTN_LEFT)?.let {text ->
                mBinding.jojoCustomDialogCancel.text = text
            }
            it.getStringExtra(DIALOG_INFO_BTN_RIGHT)?.let {text ->
                mBinding.jojoCustomDialogOk.text = text
            }

            // -1 is the default meaning no icon and hides the image view; any other value is used
            // as a drawable resource id.
            it.getIntExtra(DIALOG_INFO_ICON, -1).let { icon ->
                if (-1 == icon) {
                    mBinding.ivPermissionBlue.visibility = View.GONE
                } else {
                    mBinding.ivPermissionBlue.visibility = View.VISIBLE
                    mBinding.ivPermissionBlue.setImageResource(icon)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        callback?.onFinish()
        // The slot is cleared only when the activity is really finishing and still holds the
        // callback it was shown with. A recreation therefore keeps it, and a newer dialog's
        // callback is not dropped.
        if (isFinishing && callback === shownCallback) {
            callback = null
        }
    }

    companion object {
        private const val DIALOG_INFO_TITLE = "DIALOG_INFO_TITLE"
        private const val DIALOG_INFO_MESSAGE = "DIALOG_INFO_MESSAGE"
        private const val DIALOG_INFO_BTN_RIGHT = "DIALOG_INFO_BTN_RIGHT"
        private const val DIALOG_INFO_BTN_LEFT = "DIALOG_INFO_BTN_LEFT"
        private const val DIALOG_INFO_ICON = "DIALOG_INFO_ICON"
        private var callback: DialogCallback? = null

        fun showDialog(title: String, content: String?, rightBtnName: String?, leftBtnName: String?, icon: Int, callback: DialogCallback) {
            try {
                val context = Utils.getApp()
                val params = Bundle()
                params.putString(DIALOG_INFO_TITLE, title)
                params.putString(DIALOG_INFO_MESSAGE, content)
                params.putString(DIALOG_INFO_BTN_RIGHT, rightBtnName)
                params.putString(DIALOG_INFO_BTN_LEFT, leftBtnName)
                params.putInt(DIALOG_INFO_ICON, icon)
                Companion.callback = callback
                val intent = Intent(context, DialogActivity::class.java)
                // The application context has no task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtras(params)
                context.startActivity(intent)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

}
