package com.jaltetro.biz.upgrade.interfaces

/**
 * startDownload suspends until the download yields a result.
 */
interface IUpgradeDownload {

    /**
     * 执行下载
     * @param url 下载地址
     * @param filePath 文件存放地址
     * */
    suspend fun startDownload(url: String, filePath: String): Boolean

    /**
     * 取消下载
     * */
    fun cancelDownload()

}
