/*
 * Inspects each response passing downstream and raises an AccountNotice server action when the
 * repository reports action data.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.notice.AccountNotice
import kotlinx.coroutines.flow.FlowCollector

class DispatchMapCollector<T>(
    private val downstream: FlowCollector<T>,
    private val repository: RemoteRepository
) :
    FlowCollector<T> {
    // Reports a server-side action carried by the response, then passes the response on unchanged.
    override suspend fun emit(value: T) {
        // Every value must be a BaseResponse, or this cast throws ClassCastException.
        val response = value as BaseResponse<*>
        val actionData = response.actionData
        val action = response.action
        if (repository.hasActionData(action, actionData)) {
            // action must be non-null here or the !! throws; actionData is sent as its string
            // form.
            AccountNotice.serverAction(action!!, actionData.toString())
        }
        downstream.emit(value)
    }
}
