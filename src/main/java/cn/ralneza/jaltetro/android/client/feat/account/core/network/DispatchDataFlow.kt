/*
 * Wraps upstream so that each collection sends its responses through DispatchDataCollector, which
 * emits only successful data and throws ServerError otherwise.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * token过期提前统一处理，返回值传递给下一层。
 */
class DispatchDataFlow<T>(val upstream: Flow<T?>, val repository: RemoteRepository) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        upstream.collect(DispatchDataCollector(collector, repository))
    }

}
