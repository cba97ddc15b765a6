/*
 * Sends a WeChat authorization code to the login endpoint and passes the outcome to the caller's
 * two callbacks. The constructor holds the code, the repository and both callbacks. execute builds
 * a flow that posts the code as a JSON body under the key "code". It hands that flow and the
 * failure callback to repository.dispatch, then calls succeed with the string form of each item
 * the returned flow emits.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.util.ObjectsExt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * 微信登入 API
 */
class WeChatLoginTask(
    private val weChatAuthCode: String,
    private val repository: RemoteRepository,
    private val failed: (error: OperationError) -> Unit,
    private val succeed: (result: String) -> Unit
) {

    /**
     * Because execute is an extension on CoroutineScope, callers must invoke it inside a scope.
     * Here `this` is that scope, which is what the first logging call receives.
     */
    suspend fun CoroutineScope.execute() {
        ObjectsExt.logErrorWhenEquals(this, weChatAuthCode, "RemoteRepository mainScope.launch weChatLogin")
        repository.dispatch(
            flow {
                // Inside the flow builder, `this` is the FlowCollector, not the outer
                // CoroutineScope, so this logging call gets a different first argument from the
                // one above. The request runs only when dispatch's flow is collected, not when
                // execute is entered.
                ObjectsExt.logErrorWhenEquals(this, weChatAuthCode, "RemoteRepository mainScope.launch flow weChatLogin")
                emit(
                    repository.api.weChatLogin(
                        RemoteRepository.toJsonRequestBody(
                            mapOf(
                                "code" to weChatAuthCode
                            )
                        )
                    )
                )
            },
            failed
        ).collect {
            // The response is turned into text with toString, so whatever BaseResponse prints is
            // what succeed receives.
            succeed(it.toString())
        }
    }
}
