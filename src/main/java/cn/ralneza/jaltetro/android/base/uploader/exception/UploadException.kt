package cn.ralneza.jaltetro.android.base.uploader.exception

//上传异常
class UploadException(message: String) : RuntimeException(message)
