package cn.ralneza.android.core.base.newlogger.upload

object UploadConstant {
    /** Server environment the log files are uploaded to; LogUploader maps it to the uploader's env name. */
    enum class UploadEnv {
        ENV_DEV, ENV_FAT, ENV_UAT, ENV_RELEASE
    }
}
