/*
 * Shared no-op zero-argument action for callers that require a callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import kotlin.jvm.internal.Lambda

internal object EmptyAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}
}
