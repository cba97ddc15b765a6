/*
 * Binder result callback that passes a non-null result code on to an optional Kotlin listener.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCodeBinderCallback

class AccountSwitchResultCallback internal constructor(
    private val listener: ((AccountResultCode) -> Unit)?
) : AccountResultCodeBinderCallback() {
    /**
     * isSecondKill is ignored. If the result code or the listener is null, nothing is delivered.
     */
    override fun notifyResult(resultCode: AccountResultCode?, isSecondKill: Boolean) {
        if (resultCode != null) {
            this.listener?.invoke(resultCode)
        }
    }
}
