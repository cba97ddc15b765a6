package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.content.res.Resources

object DeviceUtils {
    /** A device whose smallest screen width is at least 600dp counts as a tablet. */
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
