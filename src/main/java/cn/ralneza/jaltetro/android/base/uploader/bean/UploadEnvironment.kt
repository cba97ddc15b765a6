package cn.ralneza.jaltetro.android.base.uploader.bean

import androidx.annotation.StringDef

/** The upload service environment; UploadStrategyRepository picks its base url from it. */
@Retention(AnnotationRetention.SOURCE)
@StringDef("DEV", "FAT", "UAT", "RELEASE")
annotation class UploadEnvironment
