package com.jaltetro.biz.upgrade.interfaces

/**
 * 网络检查监测
 **/
interface IUpgradeNetworkCheck {

    /**
     * 网络检测
     * @return true，网络没问题；false,网络异常
     **/
    suspend fun onNetworkEnable(): Boolean
}
