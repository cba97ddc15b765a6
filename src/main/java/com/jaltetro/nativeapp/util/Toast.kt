/*
 * Shows a short toast through the utilcode ToastUtils helper.
 */
package com.jaltetro.nativeapp.util

import com.blankj.utilcode.util.ToastUtils

object Toast {
    
    fun toastShort(message: String) {
        ToastUtils.showShort(message)
    }
    
}
