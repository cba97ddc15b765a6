/*
 * Unwraps each BaseResponse from an upstream flow. Error responses become
 * RemoteRepository.ServerError exceptions, and only a SUCCESS response with non-null data reaches
 * the downstream collector, as its data alone. Checks run in order: token error, then non-SUCCESS
 * code, then null data.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.isTokenError
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

class DispatchDataCollector<T>(
    private val unsafeFlow: FlowCollector<T?>,
    private val repository: RemoteRepository
) : FlowCollector<T?> {
    @Suppress("NAME_SHADOWING")
    override suspend fun emit(value: T?) {
        // Every upstream value must be a BaseResponse; anything else throws ClassCastException
        // before any check runs.
        val value = value as BaseResponse<*>
        when {
            // Tested before the code, so a token error throws with its own subCode even when code
            // is SUCCESS.
            value.isTokenError -> {
                throw RemoteRepository.ServerError(OperationError(value.subCode!!.toInt(), "token error"))
            }
            // Force-bind is tested before switch-account. Both throw with subCode as the error
            // code and the data text as the message; null data yields code 10100 instead.
            value.code != "SUCCESS" -> {
                //需要强绑的情况。
                if (repository.forceBindSubCode(value.subCode)) {
                    if (value.data == null) {
                        throw RemoteRepository.ServerError(OperationError(10100, "Server returned null data!"))
                    }
                    throw RemoteRepository.ServerError(
                        OperationError(
                            value.subCode!!.toInt(),
                            value.data.toString()
                        )
                    )
                }
                //需要走切号流程的情况。
                if (repository.switchAccountSubCode(value.subCode)) {
                    if (value.data == null) {
                        throw RemoteRepository.ServerError(OperationError(10100, "Server returned null data!"))
                    }
                    throw RemoteRepository.ServerError(
                        OperationError(
                            value.subCode!!.toInt(),
                            value.data.toString()
                        )
                    )
                }
                // For BIZ_ERROR the response's own subCode wins, falling back to
                // getErrorSubCOde(10100). For example, subCode "2001", message null and subMessage
                // "Bad" give OperationError(2001, "Bad").
                if ("BIZ_ERROR" == value.code) {
                    val subCode = with(repository) { value.getErrorSubCOde(10100) }
                    throw RemoteRepository.ServerError(
                        OperationError(
                            value.subCode?.toInt() ?: subCode,
                            value.message ?: value.subMessage ?: "Server error!"
                        )
                    )
                } else {
                    // Other failure codes take the error code only from getErrorSubCOde(10100) and
                    // never read subCode directly.
                    val subCode = with(repository) { value.getErrorSubCOde(10100) }
                    throw RemoteRepository.ServerError(
                        OperationError(
                            subCode,
                            value.message ?: value.subMessage ?: "Server error!"
                        )
                    )
                }
            }
            value.data == null -> {
                throw RemoteRepository.ServerError(OperationError(10100, "Server returned null data!"))
            }
        }
        // Reached only for a non-error response with non-null data; the cast to T is unchecked at
        // runtime.
        unsafeFlow.emit(value.data as T)
    }

}
