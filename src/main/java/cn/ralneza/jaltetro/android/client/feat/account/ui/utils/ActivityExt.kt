/*
 * Lets an activity's window draw into the display cutout along the short edges and paints the
 * window background with the given color. Below API 28 the call does nothing.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.WindowManager
import cn.ralneza.jaltetro.android.client.feat.account.WindowCutoutHelper

/**
 * 全面屏适配
 */
internal fun Activity.fitFullBand(color: Int) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		//全面屏模式
		val lp = window.attributes
		WindowCutoutHelper.setLayoutInDisplayCutoutMode(
			lp,
			WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
		)
		window.setBackgroundDrawable(ColorDrawable(color))
		window.attributes = lp
	}
}
