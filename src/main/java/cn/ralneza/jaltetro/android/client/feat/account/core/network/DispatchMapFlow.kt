/*
 * Wraps a source flow so each collect routes values through DispatchMapCollector before they reach
 * the caller's collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DispatchMapFlow<T>(
    private val source: Flow<T>,
    private val repository: RemoteRepository
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(DispatchMapCollector(collector, repository))
    }
}
