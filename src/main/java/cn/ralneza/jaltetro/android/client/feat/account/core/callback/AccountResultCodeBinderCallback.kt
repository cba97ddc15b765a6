package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.os.Binder

/**
 * A result listener that travels to a page inside its intent extras as a Binder.
 */
abstract class AccountResultCodeBinderCallback : Binder() {
    abstract fun notifyResult(resultCode: AccountResultCode?, reCallCode: Boolean)
}
