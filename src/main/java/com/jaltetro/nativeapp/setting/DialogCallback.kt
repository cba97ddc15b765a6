/*
 * Receives dialog confirm and cancel clicks; onFinish is optional.
 */
package com.jaltetro.nativeapp.setting

interface DialogCallback {

    /**
     * 确定
     */
    fun onConfirm()

    /**
     * 取消
     */
    fun onCancel()

    /**
     * 关闭弹窗
     */
    fun onFinish() {

    }

}
