/*
 * Hands each emitted value, cast to Int, to the succeed callback; a non-Int value throws
 * ClassCastException.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.FlowCollector

class CmsGraySucceedCollector<T>(private val succeed: (result: Int) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val value = value as Int
        succeed(value)
    }
}
