/*
 * Opens the library WebViewActivity screen for this app and reports its closing. starter builds an
 * Intent from the options, sets the new-task flag when the context is an Application, and puts the
 * same extras again under an "arguments" bundle for the library to read. finish() calls the base
 * class first, then tells CalculateCameCaller that the web view closed.
 */
package com.jaltetro.nativeapp.base

import android.app.Application
import android.content.Context
import android.content.Intent
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.bridge.calculate.CalculateCameCaller
import timber.log.Timber

class CalculateWebActivity : WebViewActivity() {

    companion object {
        /**
         * 打开WebView
         * @param url webView地址
         * @param title 页面头部标题
         * @param showNavigationBar true 显示头部导航栏，false不显示
         * @param isFullScreen 如果webview是页面时，true全屏加载，false小页面加载，默认true。如果是弹窗形式，请使用WebViewDialogFragment直接加载，不要使用该方法
         */
        fun starter(
            context: Context,
            url: String,
            title: String? = null,
            objectId: String? = null,
            showNavigationBar:Boolean? = null,
            isFullScreen: Boolean = true,
            isLoadUrl: Boolean = true
        ) {
            with(Intent(context, CalculateWebActivity::class.java)) {
                //可以传入Application，但是需要给intent添加Intent.FLAG_ACTIVITY_NEW_TASK属性，否则抛出异常
                if (context is Application) flags =  Intent.FLAG_ACTIVITY_NEW_TASK
                // These keys match those used by CalculateWebDialogFragment.newInstance, so both
                // entry points feed the library the same options.
                putExtra("url", url)
                // The nullable options are only written when given, so an absent key leaves the
                // library's own default in force.
                if (title != null) {
                    putExtra("title", title)
                }
                if (objectId != null) {
                    putExtra("objectId", objectId)
                }
                if (showNavigationBar != null) {
                    putExtra("showNavigationBar",showNavigationBar)
                }
                // isFullScreen and isLoadUrl are always written, with true as their default.
                putExtra("isFullScreen", isFullScreen)
                putExtra("isLoadUrl",isLoadUrl)
                // The lib WebViewActivity reads its options from one "arguments" bundle.
                putExtra("arguments", extras)
                (context).startActivity(this)
            }
        }
    }

    /**
     * Every finish() call on this activity notifies CalculateCameCaller, after the base class has
     * finished the activity.
     */
    override fun finish() {
        super.finish()
        Timber.d("==>> 关闭了WebView")
        CalculateCameCaller.instance().closeWebView()
    }
}
