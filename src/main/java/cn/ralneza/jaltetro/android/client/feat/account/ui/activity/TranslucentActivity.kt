/*
 * Provides an empty, transparent activity that other code launches to get an Activity on screen
 * and run a block once it is created. It also handles the one-key privacy protocol link intent.
 * startActivity(context, exec) wraps exec in a lifecycle observer and parks it in a companion
 * field. The next instance's onCreate attaches that observer to its own lifecycle and clears the
 * field, so each observer serves one instance. Protocol intents go to the configured privacy jump
 * callback or fall back to WebViewActivity, and the activity then finishes.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleObserver

import cn.ralneza.jaltetro.android.client.feat.account.onekey.OneKeyConstant
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.lifecycle.BasicLifecycleObserver
import cn.ralneza.jaltetro.android.client.feat.account.ui.lifecycle.ILifecycleListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.TranslucentUiProvider

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

internal class TranslucentActivity : BaseActivity<TranslucentUiProvider>() {

    companion object {
        private val tag = TranslucentActivity::class.java.simpleName
        /**
         * Holds at most one pending observer. A second start before the first instance's onCreate
         * replaces it, and onDestroy of any instance clears it.
         */
        private var lifecycleObserver: LifecycleObserver? = null

        fun closeTranslucentActivity() {
            // Does nothing when another kind of activity is on top.
            val topActivity = ActivityLifeCycleListener.topActivity
            if (topActivity is TranslucentActivity) {
                topActivity.finish()
            }
        }

        fun closeTranslucentActivity(activity: Activity) {
            if (activity is TranslucentActivity) {
                activity.finish()
            }
        }

        fun startActivity(
            context: Context,
            exec: () -> Unit
        ) {
            val lifecycleObserver =
                BasicLifecycleObserver(object : ILifecycleListener {
                    override fun lifecycleCreate() {
                        exec()
                    }

                    override fun lifecycleStart() {
                    }

                    override fun lifecycleResume() {
                    }

                    override fun lifecyclePause() {
                    }

                    override fun lifecycleStop() {
                    }

                    override fun lifecycleDestroy() {
                    }
                })
            startActivity(context, lifecycleObserver)
        }

        private fun startActivity(
            context: Context,
            lifecycleObserver: LifecycleObserver
        ) {
            this.lifecycleObserver = lifecycleObserver
            context.startActivity(
                Intent(context, TranslucentActivity::class.java)
                    .let {
                        // An Application context has no task of its own, so the new-task flag is
                        // added; activity contexts launch into their current task.
                        if (context is Application) {
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        } else {
                            it
                        }
                    }
            )
        }
    }

    private fun Exception.handleException() {
        printStackTrace()
    }

    override fun getPageName(): String = ""

    override fun addPage2ResultNotify(): Boolean {
        return false
    }

    override fun createUIProvider(): TranslucentUiProvider = TranslucentUiProvider()

    override fun initView(savedInstanceState: Bundle?) {
        
    }

    override fun needPageSensor(): Boolean = false

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // 处理隐私协议跳转逻辑
        if (AccountManager.me.oneKeyInterceptJumpAction() == intent?.action) {
            // A missing name or url becomes an empty string.
            val webViewName = intent?.getStringExtra(OneKeyConstant.PROTOCOL_WEB_VIEW_NAME) ?: ""
            val webViewUrl = intent?.getStringExtra(OneKeyConstant.PROTOCOL_WEB_VIEW_URL) ?: ""
            try {
                val callback = AccountManager.me.accountUiConfig.privacyJumpConfig
                if (callback != null) {
                    // onProtocolClick returning false means the callback did not handle the link,
                    // so the built-in web view opens it.
                    if (!callback.onProtocolClick(this, webViewName, webViewUrl)) {
                        WebViewActivity.startWebViewWithUrl(this, webViewName, webViewUrl)
                    }
                } else {
                    WebViewActivity.startWebViewWithUrl(this, webViewName, webViewUrl)
                }
            } catch (e: Exception) {
                // If the callback throws, the stack trace is printed and the web view opens the
                // link anyway.
                e.handleException()
                WebViewActivity.startWebViewWithUrl(this, webViewName, webViewUrl)
            }
            // finish only schedules closing; the rest of onCreate still runs for this instance.
            finish()
        }
        // The observer is added before super.onCreate so it is already registered when the create
        // event is dispatched. The field is then cleared so later instances do not run exec again.
        lifecycleObserver?.let {
            lifecycle.addObserver(it)
        }
        lifecycleObserver = null
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_AccountSDK_Activity_Translucent)
        // The transparent decor and a blank full-screen view leave the activity invisible. Their
        // click listeners only report taps to analytics.
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.decorView.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val v = View(this)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(v)
        v.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also drops an observer queued for a launch that has not reached onCreate yet.
        lifecycleObserver = null
    }
}
