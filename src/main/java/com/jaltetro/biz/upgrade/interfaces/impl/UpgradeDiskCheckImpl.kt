package com.jaltetro.biz.upgrade.interfaces.impl

import com.blankj.utilcode.util.SDCardUtils
import com.jaltetro.biz.upgrade.interfaces.IUpgradeDiskCheck

class UpgradeDiskCheckImpl : IUpgradeDiskCheck {

    //升级需要的剩余空间大小：500M
    private val capacity = 524288000

    override fun onDiskCapacityEnable(): Boolean {
        // Passes only when the internal available size is at least 524288000 (500 × 1024 × 1024).
        return SDCardUtils.getInternalAvailableSize() >= capacity
    }
}
