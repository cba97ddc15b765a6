package cn.ralneza.android.core.base.experiment.manager.fakeopenfeature

/** OpenFeature evaluation error codes. */
enum class ErrorCode {
    PROVIDER_NOT_READY, FLAG_NOT_FOUND, PARSE_ERROR, TYPE_MISMATCH, TARGETING_KEY_MISSING, INVALID_CONTEXT, GENERAL
}
