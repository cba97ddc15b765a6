/*
 * Turns a failure into an OperationError for the failed callback. A ServerError keeps its own
 * error; any other throwable gets 10200 when isNetException holds, else 10100.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError

internal suspend fun RemoteRepository.handleDispatchFailure(
    e: Throwable,
    failed: (error: OperationError) -> Unit
) {
    when (e) {
        is RemoteRepository.ServerError -> {
            failed(e.error)
        }
        else -> {
            val error = OperationError(
                if (isNetException(e)) 10200 else 10100,
                e.message ?: e.localizedMessage ?: "Network error!"
            )
            failed(error)
        }
    }
}
