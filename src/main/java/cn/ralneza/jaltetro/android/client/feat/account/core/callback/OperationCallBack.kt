/*
 * Receives one operation's result or OperationError, tied to the LifecycleOwner passed in.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import androidx.lifecycle.LifecycleOwner

/**
 * 操作回调
 *
 */
abstract class OperationCallBack<R>(
    val owner: LifecycleOwner
) {

    abstract fun onOperateSucceed(result: R)

    abstract fun onOperateFailed(throwable:OperationError)
}
