package com.jaltetro.nativeapp.util

import android.app.Activity

import cn.ralneza.android.core.common.permission.manager.ui.activity.PermissionRequestActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.jaltetro.nativeapp.feature.push.PushIntentHandlerActivity

object AppActivityUtils {

    /**
     * Returns the first activity in list order that is not one of the excluded short-lived ones
     * and passes ActivityUtils.isActivityAlive. Returns null if none qualify.
     */
    fun getTopActivityWithoutShortLived(): Activity? {
        return ActivityUtils.getActivityList().firstOrNull { activity ->
            activity !is PushIntentHandlerActivity &&
                activity !is PermissionRequestActivity &&
                activity !is UtilsTransActivity &&
                ActivityUtils.isActivityAlive(activity)
        }
    }
}
