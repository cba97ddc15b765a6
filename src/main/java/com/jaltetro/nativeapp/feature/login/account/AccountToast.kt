/*
 * Shows account messages as a centered custom toast. The public methods pick an icon and pass it
 * to showMessage, which inflates public_toast_layout, fills in the text and icon, sets the
 * background and shows the view through ToastUtils.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.nativeapp.R

/**
 * 统一的Toast样式
 */
object AccountToast {
    /**
     * Inflates with no parent, so the layout root's layout_ attributes are not applied; uses the
     * application, not an activity.
     */
    private fun getView(@LayoutRes layoutId: Int): View {
        val inflater =
            Utils.getApp().getSystemService("layout_inflater") as LayoutInflater
        return inflater.inflate(layoutId, null)
    }

    private fun showMessage(message: String?, iconId: Int) {
        val view = getView(R.layout.public_toast_layout)
        val iv = view.findViewById<ImageView>(R.id.toast_icon)
        val tv = view.findViewById<TextView>(R.id.toast_text)
        // A null message or a zero iconId leaves the layout's own text or icon in place.
        if (message != null) {
            tv.text = message
        }
        if (iconId != 0) {
            iv.setImageResource(iconId)
        }
        view.setBackgroundResource(R.drawable.public_toast_bg)
        // Any exception thrown while showing is caught and dropped, so callers never see a
        // failure.
        try {
            ToastUtils.make().setGravity(Gravity.CENTER, -1, -1).show(view)
        } catch (e: Exception) {
        }
    }

    fun showError(context: Context, msg: String) {
        showMessage(msg, R.drawable.public_toast_error)
    }

    fun showSuccess(context: Context, msg: String) {
        showMessage(msg, R.drawable.public_toast_success)
    }

    fun showWarning(context: Context, msg: String) {
        showMessage(msg, R.drawable.public_toast_error)
    }
}
