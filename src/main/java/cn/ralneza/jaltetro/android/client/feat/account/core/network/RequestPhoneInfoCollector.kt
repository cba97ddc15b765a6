/*
 * Adapts a flow of PhoneInfo values to a callback, handing each emitted value to succeed without
 * change.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneInfo
import kotlinx.coroutines.flow.FlowCollector

internal class RequestPhoneInfoCollector(
    private val succeed: (info: PhoneInfo) -> Unit
) : FlowCollector<PhoneInfo> {

    override suspend fun emit(value: PhoneInfo) = succeed(value)
}
