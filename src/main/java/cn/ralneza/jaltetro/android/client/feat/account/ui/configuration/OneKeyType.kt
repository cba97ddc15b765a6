package cn.ralneza.jaltetro.android.client.feat.account.ui.configuration

/**
 * Marks the configuration value that picks the kind of one-key page.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OneKeyType
