/*
 * Unwraps a BaseResponse into its data for use in Observable.map, and turns every other outcome
 * into an exception so failures travel down the Rx error channel. Token errors are rate-limited by
 * one timestamp shared by all instances. Only the first token error in each 250 ms window becomes
 * a TokenErrorException; the others fall through to UploadException.
 */
package cn.ralneza.jaltetro.android.base.uploader.network

import cn.ralneza.jaltetro.android.base.uploader.bean.BaseResponse
import cn.ralneza.jaltetro.android.base.uploader.bean.isSuccess
import cn.ralneza.jaltetro.android.base.uploader.bean.isTokenError
import cn.ralneza.jaltetro.android.base.uploader.exception.TokenErrorException
import cn.ralneza.jaltetro.android.base.uploader.exception.UploadException

import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicLong

internal class BaseResponseRxMapper<T> : Function<BaseResponse<T>, T> {
    companion object {
        private const val TOKEN_ERROR_DELAY_MILLIS = 250L
        private val requestTimeMillis = AtomicLong(0L)
    }

    override fun apply(baseResponse: BaseResponse<T>): T {
        // A success whose data is null is not returned but ends in UploadException.
        if (baseResponse.isSuccess && baseResponse.data != null) {
            return baseResponse.data!!
        }
        if (baseResponse.isTokenError) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastTimeMillis = requestTimeMillis.get()
            // For example, with last=1000, a token error at 1100 gives UploadException (1100 <
            // 1250), and one at 1300 gives TokenErrorException. compareAndSet lets only one thread
            // claim each window.
            if (currentTimeMillis >= (lastTimeMillis + TOKEN_ERROR_DELAY_MILLIS) &&
                requestTimeMillis.compareAndSet(lastTimeMillis, currentTimeMillis)
            ) {
                throw TokenErrorException(
                    baseResponse.message.toString(),
                    baseResponse.status ?: baseResponse.subCode?.toIntOrNull()
                )
            }
        }
        throw UploadException(baseResponse.message.toString())
    }
}
