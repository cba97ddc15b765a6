/*
 * Pairs an app's display name with the drawable resource id of its icon.
 */
package com.jaltetro.biz.upgrade.vo

import androidx.annotation.DrawableRes

data class UpgradeAppInfo(
        val appName: String,
        @DrawableRes val appIcon:Int
)
