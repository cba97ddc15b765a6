/*
 * Holds the storage, network and log proxies for the push core, each kept in a nullable backing
 * field behind a non-null property. Reading a property before assigning it throws a
 * RuntimeException that names the missing proxy, so all three must be set first.
 */
package com.sysaro.push.core.external

import com.sysaro.push.core.internal.data.JoJoPushNetWork
import com.sysaro.push.core.internal.data.PushStorage
import com.sysaro.push.core.internal.log.LogProxy

class JoJoPushConfig : JoJoPushConfigInterface {

    /**
     * Stays null until storageProxy is assigned, and the non-null setter gives no way to clear it
     * again.
     */
    private var storageProxyOrNull: PushStorage? = null

    override var storageProxy: PushStorage
        get() = storageProxyOrNull ?: throw RuntimeException("please config JoJoPushConfig storageProxy")
        set(value) { storageProxyOrNull = value }

    private var networkProxyOrNull: JoJoPushNetWork? = null

    override var networkProxy: JoJoPushNetWork
        get() = networkProxyOrNull ?: throw RuntimeException("please config JoJoPushConfig networkProxy")
        set(value) { networkProxyOrNull = value }

    private var logProxyOrNull: LogProxy? = null

    override var logProxy: LogProxy
        get() = logProxyOrNull ?: throw RuntimeException("please config JoJoPushConfig logProxy")
        set(value) { logProxyOrNull = value }
}
