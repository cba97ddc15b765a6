/*
 * Overlay that shows an icon and a message after login and then hides itself. showResult fills
 * both views, makes the overlay visible and schedules one shared Runnable to set it GONE a second
 * later. Detaching from the window cancels that pending Runnable.
 */
package com.jaltetro.nativeapp.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jaltetro.nativeapp.R

class LoginResultView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, set, defStyle) {

    private var vResultIcon: AppCompatImageView? = null
    private var vResultText: AppCompatTextView? = null
    /**
     * Held in one field so the same instance can be removed before each re-post and again on
     * detach.
     */
    private var mRunnable: Runnable? = Runnable {
        visibility = View.GONE
    }

    init {
        // inflate
        val view = LayoutInflater.from(context)
            .inflate(R.layout.widget_login_result_view, this, true)

        vResultIcon = view.findViewById(R.id.iv_result_icon)
        vResultText = view.findViewById(R.id.iv_result_text)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(mRunnable)
        super.onDetachedFromWindow()
    }

    fun showResult(
        @DrawableRes iconRes: Int = R.drawable.svg_login_success,
        text: String = "登录成功"
    ) {

        // update ui content
        vResultIcon?.setImageResource(iconRes)
        vResultText?.text = text

        // 显示
        visibility = View.VISIBLE

        // 延迟隐藏
        removeCallbacks(mRunnable)
        postDelayed(mRunnable, 1000)
    }

}
