/*
 * Declares the storage, network and log proxies a push configuration must expose as mutable,
 * non-null properties.
 */
package com.sysaro.push.core.external

import com.sysaro.push.core.internal.data.JoJoPushNetWork
import com.sysaro.push.core.internal.data.PushStorage
import com.sysaro.push.core.internal.log.LogProxy

interface JoJoPushConfigInterface {

    var storageProxy: PushStorage
    var networkProxy: JoJoPushNetWork
    var logProxy: LogProxy
}
