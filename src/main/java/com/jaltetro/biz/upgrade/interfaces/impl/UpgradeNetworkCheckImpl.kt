/*
 * Reports whether the device currently has a network connection, for the upgrade flow's network
 * check.
 */
package com.jaltetro.biz.upgrade.interfaces.impl

import com.blankj.utilcode.util.NetworkUtils
import com.jaltetro.biz.upgrade.interfaces.IUpgradeNetworkCheck

class UpgradeNetworkCheckImpl : IUpgradeNetworkCheck {
    override suspend fun onNetworkEnable(): Boolean {
        return NetworkUtils.isConnected()
    }
}
