package com.jaltetro.biz.config_center.utils

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.Utils

object MarketUtils {

    /**
     * The app-store page of [packageName], or null when no installed app store can open it.
     */
    @JvmStatic
    fun getAppStoreIntent(packageName: String): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        return if (intent.resolveActivity(Utils.getApp().packageManager) != null) intent else null
    }
}
