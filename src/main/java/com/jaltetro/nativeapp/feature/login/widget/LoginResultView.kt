package com.jaltetro.nativeapp.feature.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jaltetro.nativeapp.R

class LoginResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var vResultIcon: AppCompatImageView? = null
    private var vResultText: AppCompatTextView? = null

    // 同一个实例用于投递和移除，保证detach时能取消隐藏任务
    private val mRunnable = Runnable { visibility = GONE }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_login_result_view, this, true).also {
            vResultIcon = it.findViewById(R.id.iv_result_icon)
            vResultText = it.findViewById(R.id.iv_result_text)
        }
    }

    /**
     * Drops a pending hide so it cannot run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(mRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * Shows the icon and text, then hides the view after 1000 ms. A second call before then drops
     * the earlier hide, so the latest result stays its full 1000 ms.
     */
    fun showResult(icon: Int = R.drawable.svg_login_success, text: String = "登录成功") {
        vResultIcon?.setImageResource(icon)
        vResultText?.text = text
        visibility = VISIBLE
        removeCallbacks(mRunnable)
        postDelayed(mRunnable, 1_000)
    }
}
