package cn.ralneza.jaltetro.android.client.feat.account.core.network

import androidx.annotation.StringDef

/**
 * 类描述：服务环境（DEV、FAT、UAT、RELEASE）
 */
@StringDef("DEV", "FAT", "UAT", "RELEASE")
@Retention(AnnotationRetention.SOURCE)
annotation class UploadEnvironment
