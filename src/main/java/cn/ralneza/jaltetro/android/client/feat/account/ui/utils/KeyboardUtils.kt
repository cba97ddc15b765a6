/*
 * Keeps content above the keyboard by clearing the resize soft-input flag and padding the content
 * child's bottom by the height the keyboard covers. A global layout listener repads only when the
 * content view's covered height changes. The decor measurement keeps the last bars-only gap in a
 * shared field and subtracts it from later keyboard heights.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.app.Activity
import com.blankj.utilcode.util.BarUtils
import android.graphics.Rect
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import kotlin.math.abs

object KeyboardUtils {

	private var sDecorViewDelta = 0

	/**
	 * Fix the bug of 5497 in Android.
	 *
	 * @param activity The activity.
	 */
	fun fixAndroidBug5497(activity: Activity) {
		fixAndroidBug5497(activity.window)
	}

	/**
	 * Fix the bug of 5497 in Android.
	 *
	 * @param window The window.
	 */
	fun fixAndroidBug5497(window: Window) {
		window.setSoftInputMode(window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.inv())
		val contentView = window.findViewById<FrameLayout>(android.R.id.content)
		val contentViewChild = contentView.getChildAt(0)
		// The original padding is captured once, so repeated keyboard changes don't stack extra
		// padding.
		val paddingBottom = contentViewChild.paddingBottom
		// A one-element array lets the listener lambda update the previously seen height.
		val contentInvisibleHeightPre5497 = intArrayOf(getContentViewInvisibleHeight(window))
		contentView.viewTreeObserver.addOnGlobalLayoutListener {
			val height = getContentViewInvisibleHeight(window)
			if (contentInvisibleHeightPre5497[0] != height) {
				contentViewChild.setPadding(
					contentViewChild.paddingLeft,
					contentViewChild.paddingTop,
					contentViewChild.paddingRight,
					paddingBottom + getDecorViewInvisibleHeight(window)
				)
				contentInvisibleHeightPre5497[0] = height
			}
		}
	}


	private fun getContentViewInvisibleHeight(window: Window): Int {
		val contentView = window.findViewById<View>(android.R.id.content) ?: return 0
		val outRect = Rect()
		contentView.getWindowVisibleDisplayFrame(outRect)
		val delta = abs(contentView.bottom - outRect.bottom)
		// A gap no larger than the status bar plus the navigation bar counts as no keyboard. For
		// example, a bottom of 1920 against a frame of 1800 with bars of 63 and 126 gives 120 ≤
		// 189, so the result is 0.
		return if (delta <= BarUtils.getStatusBarHeight() + BarUtils.getNavBarHeight()) {
			0
		} else delta
	}

	private fun getDecorViewInvisibleHeight(window: Window): Int {
		val decorView = window.decorView
		val outRect = Rect()
		decorView.getWindowVisibleDisplayFrame(outRect)
		val delta = abs(decorView.bottom - outRect.bottom)
		if (delta <= BarUtils.getNavBarHeight() + BarUtils.getStatusBarHeight()) {
			sDecorViewDelta = delta
			return 0
		}
		return delta - sDecorViewDelta
	}
}
