package cn.ralneza.jaltetro.android.client.feat.account

import android.os.Build
import android.view.WindowManager

object WindowCutoutHelper {
    /** Sets how the window uses the display cutout area; only API 28 and later have it. */
    fun setLayoutInDisplayCutoutMode(attr: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attr.layoutInDisplayCutoutMode = mode
        }
    }
}
