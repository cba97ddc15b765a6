/*
 * Shows or hides login-way views from two flags. The WeChat views follow needwechat, the HW view
 * follows needHw, and the phone view is shown when either flag is true. Null views are skipped.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login

import android.view.View

import androidx.core.view.isVisible

/**
 * 其他登录方式
 */
object OtherWayLoginUtils {

    fun showOtherWayLogin(
        needwechat: Boolean,
        weChatViews: List<View?>,
        needHw: Boolean,
        hwLoginView: View?,
        phoneView: View?
    ) {

        if (!needHw && !needwechat) {
            phoneView?.isVisible = false
        } else {
            phoneView?.isVisible = true
        }

        if (needwechat) {
            weChatViews.forEach {
                it?.isVisible = true
            }
        } else {
            weChatViews.forEach {
                it?.isVisible =false
            }
        }

        if (needHw) {
            hwLoginView?.isVisible = true
        } else {
            hwLoginView?.isVisible=false
        }
    }
}
