package com.jaltetro.biz.upgrade.interfaces

/**
 * 磁盘存储检查
 */
interface IUpgradeDiskCheck {

    /**
     * 剩余空间是否足够下载安装新版本
     */
    fun onDiskCapacityEnable(): Boolean
}
