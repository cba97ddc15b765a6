/*
 * Success needs code to equal SUCCESS exactly, and token errors are codes 1001 to 1005.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

val BaseResponse<*>.isSuccess get() = "SUCCESS" == code

/**
 * status wins over subCode. A null status with subCode "1002" gives true, while status 200 gives
 * false.
 */
val BaseResponse<*>.isTokenError
    get() = (status
        ?: subCode?.toIntOrNull())?.takeIf {
            it in arrayOf(1001, 1002, 1003, 1004, 1005)
        } != null
