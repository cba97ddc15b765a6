/*
 * Shows a full-screen popup without animation. It holds a title and description set near the top,
 * and is used as a hint while a permission request is pending. The popup consumes every touch and
 * the back key. It dismisses itself on those events only after updateFlag(true), so until then the
 * user cannot close it. show fills and sizes the texts, then anchors the popup to the topmost
 * DialogFragment's view or to the activity's decor view.
 */
package com.jaltetro.lib.permission

import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.jaltetro.lib.privacy.R

import screen.ScreenUtils

import timber.log.Timber

/**
 * 权限引导对话框
 */
internal class HintPopupWindow(
    val context: FragmentActivity,
) : PopupWindow() {

    init {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.privacy_permission_hint_layout, null)
        width = ScreenUtils.screenWidth()
        height = ScreenUtils.screenHeight()
        animationStyle = 0
        // From API 29 the public setter clips the popup to the screen. Older versions reach the
        // same setting by reflection, and a failure there is only logged, so the popup still
        // shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setIsClippedToScreen(true)
        } else {
            //API 29 以下的兼容性处理
            try {
                val method = PopupWindow::class.java.getMethod(
                    "setClipToScreenEnabled",
                    Boolean::class.java
                )
                method.invoke(this, true)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        isOutsideTouchable = false
        isTouchable = true
        // Must be focusable so the content view receives the back key handled below.
        isFocusable = true
        setTouchInterceptor { v, e ->
            if (flag) {
                dismiss()
            }
            return@setTouchInterceptor true
        }
        contentView.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (flag) {
                    dismiss()
                }
                return@setOnKeyListener true
            } else return@setOnKeyListener false
        }
    }

    /**
     * Starts false. The listeners in the init block only read it when events arrive, which is
     * after this initialiser has run.
     */
    private var flag = false

    fun show(title: String, desc: String) {
        val tvTitle: TextView = contentView.findViewById(R.id.tvTitle)
        val tvDesc: TextView = contentView.findViewById(R.id.tvDesc)
        val vRoot: View = contentView.findViewById(R.id.vRoot)
        tvTitle.text = title
        tvDesc.text = desc
        val dimentionPx = if (ScreenUtils.isLargeScreen()) {
            tvTitle.textSize = 17f
            tvDesc.textSize = 14f
            context.resources.getDimension(R.dimen.privacy_permission_top_pad)
        } else {
            context.resources.getDimension(R.dimen.privacy_permission_top_mob)
        }

        // For a finishing or destroyed activity the method returns here, so the texts are filled
        // but nothing is shown.
        if (context.isFinishing || context.isDestroyed) {
            Timber.i("页面已经被销毁")
            return
        }
        // showAtLocation uses the anchor's window token. If the last fragment is a DialogFragment
        // with a view, the popup goes over that dialog; otherwise it goes over the activity's
        // decor view.
        val contentParentView =
            context.supportFragmentManager.fragments.lastOrNull()
                .let {
                    if (it is DialogFragment) {
                        it.view ?: context.window.decorView
                    } else {
                        context.window.decorView
                    }
                }
        // The cast assumes vRoot's parent is a FrameLayout. The margin is set before
        // showAtLocation so the first layout already uses it.
        val params = vRoot.layoutParams as FrameLayout.LayoutParams
        params.topMargin = dimentionPx.toInt()
        showAtLocation(contentParentView, Gravity.TOP, 0, 0)
    }


    fun updateFlag(b: Boolean) {
        flag = b
    }
}
