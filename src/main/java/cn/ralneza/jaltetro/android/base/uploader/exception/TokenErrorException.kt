package cn.ralneza.jaltetro.android.base.uploader.exception

// token错误异常
class TokenErrorException(message: String, val code: Int? = null) : RuntimeException(message)
