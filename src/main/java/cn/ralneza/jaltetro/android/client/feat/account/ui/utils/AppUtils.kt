/*
 * Converts between dp and px using the screen density, rounding to the nearest int.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.content.Context

object AppUtils {
    /**
     * Example: at density 2.75, 10dp gives 27.5 + 0.5 = 28px. For negative results, toInt
     * truncates toward zero.
     */
    fun dp2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, px: Float): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()
}
