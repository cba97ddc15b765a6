/*
 * Delivers each emitted AuthDialogInfo straight to the succeed callback, which runs in the
 * collecting coroutine once per value.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AuthDialogInfo
import kotlinx.coroutines.flow.FlowCollector

class UserTenantCollector(private val succeed: (AuthDialogInfo) -> Unit) : FlowCollector<AuthDialogInfo> {
    override suspend fun emit(value: AuthDialogInfo) {
        succeed(value)
    }
}
