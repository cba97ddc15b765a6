/*
 * Function object that creates a new AccountManager each time it is invoked.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import kotlin.jvm.internal.Lambda

internal object AccountManagerCompanionMe2 : Lambda<AccountManager>(0), () -> AccountManager {
    override fun invoke(): AccountManager {
        return AccountManager()
    }
}
