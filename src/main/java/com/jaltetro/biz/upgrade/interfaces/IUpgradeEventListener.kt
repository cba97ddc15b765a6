package com.jaltetro.biz.upgrade.interfaces

import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 * Download result codes are 200 for success and 400 for failure.
 */
interface IUpgradeEventListener {

    /**
     * 新版本信息
     * */
    fun onNewVersionInfo(vo: UpgradeInfoVo?) {}

    /**
     * 取消或关闭更新弹窗
     * */
    fun onUpgradeCancel() {}

    /**
     * 更新失败提示
     * @param code 升级失败编码
     * @param message 升级失败信息
     * */
    fun onUpgradeFail(code: Int, message: String) {}

    /**
     * 强制升级失败提示
     * @param code 升级失败编码
     * @param message 升级失败信息
     * @param notifyMessage 失败后通知信息
     * */
    fun onForceUpgradeFail(code: Int, message: String, notifyMessage: String) {}

    /**
     * 开始下载，用于UI显示处理
     * */
    fun onUpgradeDownloadBegin() {}

    /**
     * 下载进度更新
     * */
    fun onUpgradeDownloadProgress(progress: Int) {}

    /**
     * 下载结束
     * @param result 下载结果，state（200成功，400失败）
     * */
    fun onUpgradeDownloadResult(result: Int) {}

    /**
     * 执行安装操作
     * */
    fun onUpgradeExecuteInstall() {}

    /**
     * 升级开始
     * */
    fun onUpgradeStart() {}

    /**
     * 提示已经是最新版本
     * */
    fun onAlreadyLatestVersion(message: String) {}
}
