package cn.ralneza.android.core.base.newlogger.upload

/**
 * 生成上传信息异常
 *
 * @see [UploadInfoFactory.generateLogUploadInfo]
 */
class GenerateUploadInfoException(message: String) : RuntimeException(message)
