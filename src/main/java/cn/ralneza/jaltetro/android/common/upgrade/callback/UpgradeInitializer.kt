package cn.ralneza.jaltetro.android.common.upgrade.callback

import android.app.Application

import okhttp3.OkHttpClient

/**
 * Init and prepare variables
 */
interface UpgradeInitializer {
    /**
     * Get application context
     */
    val application: Application

    /**
     * Get the upgrade channel
     */
    val channel: String

    /**
     * The OkHttpClient used for upgrade requests
     */
    val okHttpClient: OkHttpClient
}
