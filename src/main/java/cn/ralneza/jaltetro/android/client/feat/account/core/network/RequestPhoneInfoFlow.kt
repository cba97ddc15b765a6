/*
 * Requests phone info from the API with no parameters and emits the BaseResponse-wrapped result
 * once to the collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<BaseResponse<PhoneInfo>>.requestPhoneInfoFlow(
    repository: RemoteRepository
) = this@requestPhoneInfoFlow.emit(repository.api.requestPhoneInfo())
