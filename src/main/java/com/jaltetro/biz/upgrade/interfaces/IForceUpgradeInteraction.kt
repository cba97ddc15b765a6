package com.jaltetro.biz.upgrade.interfaces

/**
 * 强制升级弹窗交互
 */
interface IForceUpgradeInteraction {

    /**
     * 切换下载进度和升级按钮
     * @param show 是否显示下载进度
     * */
    fun switchToForceUpgradeDownloadProgress(show: Boolean)

    /**
     * 强制升级弹窗中下载进度条更新
     * @param progress 进度总结[0,  100]
     * */
    fun onForceUpgradeDownloadProgress(progress: Int)

    /**
     * 强制升级弹窗退出app
     * @param delay 延时退出app
     * */
    fun exitApp(delay: Long)
}
