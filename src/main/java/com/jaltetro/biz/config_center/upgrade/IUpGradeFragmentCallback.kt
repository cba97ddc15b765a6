/*
 * Receives notice that an upgrade was cancelled or failed with a message.
 */
package com.jaltetro.biz.config_center.upgrade

/**
 * app升级取消回调
 */
interface IUpGradeFragmentCallback {

    /**
     * 取消升级
     */
    fun onCancel()

    fun onError(msg: String)
}
