/*
 * Creates a fresh IO-dispatcher coroutine scope whose supervisor job keeps one failing child from
 * cancelling its siblings.
 */
package com.jaltetro.biz.config_center

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object JoJoConfigScopeFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO + SupervisorJob())
    }
}
