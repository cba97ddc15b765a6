/*
 * Converts dp to rounded pixels using the system density, so 10 dp at 2.75 gives 28.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.content.res.Resources

internal fun dp2px(number: Float) = (number * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
