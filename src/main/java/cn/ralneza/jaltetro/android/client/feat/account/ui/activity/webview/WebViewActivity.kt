/*
 * Hosts a WebViewFragment in a screen whose view ids come from the configured WebViewProvider, in
 * one of two modes picked by the is-page extra. The companion starters build the intent and
 * initView reads it. When an intent was not built by those starters, the OneKeyConstant protocol
 * extras override the title and URL. Page mode maps a page name to a Page and a title, and the
 * fragment's onNext callback routes to the phone-check, unbind or customer-service flow. URL mode
 * only shows the address, and in both modes the bar title follows the title the page reports.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.onekey.OneKeyConstant
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.PhoneCheckActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.unbind.PhoneUnbindActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewFragment.Page
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.webview.WebViewProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.CustomerServiceUtil

/**
 * WebView 界面
 */
internal class WebViewActivity : BaseActivity<WebViewProvider>() {
    private lateinit var tvTitle: TextView

    private var title = ""
    private var url = ""

    private var pageName = ""
    private var isPage = false

    private lateinit var btnNavClose: View
    /**
     * Set in initView only when the intent carries EXTRA_LOGIN_CONFIG; otherwise
     * checkConfigurationInit fills it before the unbind flows read it.
     */
    private lateinit var configuration: AccountConfiguration

    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_URL = "EXTRA_URL"

        private const val EXTRA_PAGE_NAME = "EXTRA_PAGE_NAME"
        private const val EXTRA_IS_PAGE = "EXTRA_IS_PAGE"
        /**
         * Marks intents built by the starters below; without it initView prefers the
         * OneKeyConstant protocol extras for title and URL.
         */
        private const val CALL_BY_ACCOUNT_SDK = "callByAccountSdk"

        /**
         * Opens URL mode with startActivity, so the caller gets no result back.
         */
        fun startWebViewWithUrl(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_IS_PAGE, false)
            intent.putExtra(CALL_BY_ACCOUNT_SDK, true)
            context.startActivity(intent)
        }

        /**
         * Opens page mode for a result. pageName must be one of the names pageName2Page accepts,
         * or loadPage throws. The configuration travels under EXTRA_LOGIN_CONFIG.
         */
        fun startWebViewWithPage(
            context: Activity, pageName: String, requestCode: Int, configuration: AccountConfiguration = AccountConfigurationParseUtils.defaultAccountConfiguration()
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_PAGE_NAME, pageName)
            intent.putExtra(EXTRA_IS_PAGE, true)
            intent.putExtra(CALL_BY_ACCOUNT_SDK, true)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Parses the configuration on first use, so the unbind pages still have one when initView
     * skipped parsing.
     */
    private fun checkConfigurationInit() {
        if (!::configuration.isInitialized) {
            configuration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        }
    }

    /**
     * This empty name is also what the configuration parser receives.
     */
    override fun getPageName() = ""

    override fun needPageSensor() = false

    override fun createUIProvider(): WebViewProvider = AccountManager.me.accountUiConfig.webViewProvider

    override fun initView(savedInstanceState: Bundle?) {
        if (intent.hasExtra("EXTRA_LOGIN_CONFIG")) {
            configuration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        }
        this.isPage = intent.getBooleanExtra(EXTRA_IS_PAGE, false)

        this.title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        this.url = intent.getStringExtra(EXTRA_URL) ?: ""

        this.pageName = intent.getStringExtra(EXTRA_PAGE_NAME) ?: ""

        // For foreign intents the plain extras are only a fallback: a missing protocol URL keeps
        // EXTRA_URL, or "" if that is absent too.
        if (!intent.getBooleanExtra(CALL_BY_ACCOUNT_SDK, false)) {
            this.title =
                intent.getStringExtra(OneKeyConstant.PROTOCOL_WEB_VIEW_NAME) ?: this.title
            this.url = intent.getStringExtra(OneKeyConstant.PROTOCOL_WEB_VIEW_URL) ?: this.url
        }

        // Both views must be bound before loadPage or loadUrl, which write tvTitle.
        btnNavClose = findViewById(uiProvider.navCloseButtonId)
        tvTitle = findViewById(uiProvider.navTitleTextViewId)

        // The extra defaults to false, so an intent without EXTRA_IS_PAGE opens URL mode.
        if (isPage) {
            loadPage()
        } else {
            loadUrl()
        }
        // For intents from startWebViewWithPage the url stays empty, so this logs no address.
        AccountLogger.i(":创建WebView", "链接地址 $url")

        initListener()
    }

    private fun initListener() {
        // finish runs without setResult, so a caller that started this for a result gets
        // Activity.RESULT_CANCELED.
        btnNavClose.setOnSingleClickListener { finish() }
    }

    private fun loadPage() {
        // This is the static title until the page reports one; a null report falls back to title,
        // which stays empty for intents from startWebViewWithPage.
        tvTitle.text = pageName2Title(pageName)
        // replace removes any fragment already in the container before adding the new one.
        supportFragmentManager.beginTransaction().replace(
            uiProvider.webViewContainerViewId,
            WebViewFragment.newInstance(
                page = pageName2Page(pageName),
                onReceivedTitle = {
                    tvTitle.text = it ?: title
                },
                listener = object : WebViewFragment.OnNextListener {
                    override fun onNext(page: Page) {
                        onNextPage(page)
                    }
                }
            )
        ).commit()
    }

    /**
     * URL mode passes no OnNextListener, so onNextPage is never reached from here.
     */
    private fun loadUrl() {
        tvTitle.text = title
        supportFragmentManager.beginTransaction().replace(
            uiProvider.webViewContainerViewId,
            WebViewFragment.newInstance(
                url = url,
                onReceivedTitle = {
                    tvTitle.text = it ?: title
                }
            )
        ).commit()
    }

    /**
     * An unknown name throws IllegalAccessException, and nothing in loadPage or initView catches
     * it.
     */
    private fun pageName2Page(pageName: String): Page {
        return when (pageName) {
            "EXTRA_WEB_VIEW_CHANGE_PHONE_PAGE" -> Page.ChangePhonePage
            "EXTRA_WEB_VIEW_CHANGE_WE_CHAT_PAGE" -> Page.ChangeWeChatPage
            "EXTRA_WEB_VIEW_UNBIND_PHONE_PAGE" -> Page.UnbindPhonePage
            "EXTRA_WEB_VIEW_UNBIND_WE_CHAT_PAGE" -> Page.UnbindWeChatPage
            "EXTRA_WEB_VIEW_ACCOUNT_LOGOFF_PAGE" -> Page.AccountLogoffPage
            "EXTRA_WEB_VIEW_UNBIND_HW_PAGE" -> Page.UnbindHwPage

            else -> {
                throw IllegalAccessException()
            }
        }
    }

    /**
     * Unknown names give an empty title instead of throwing, but loadPage calls pageName2Page
     * right after this.
     */
    private fun pageName2Title(pageName: String): String {
        return when (pageName) {
            "EXTRA_WEB_VIEW_CHANGE_PHONE_PAGE" -> "账号更换"
            "EXTRA_WEB_VIEW_CHANGE_WE_CHAT_PAGE" -> "账号更换"
            "EXTRA_WEB_VIEW_UNBIND_PHONE_PAGE" -> "解绑手机号"
            "EXTRA_WEB_VIEW_UNBIND_WE_CHAT_PAGE" -> "解绑微信号"
            "EXTRA_WEB_VIEW_ACCOUNT_LOGOFF_PAGE" -> "注销账号"
            "EXTRA_WEB_VIEW_UNBIND_HW_PAGE" -> "解绑华为账号"
            else -> ""
        }
    }


    /**
     * Change phone and change WeChat open PhoneCheckActivity with 1 and 2 and no configuration.
     * Logoff hands off to customer service. The three unbind pages first make sure configuration
     * is set and then pass it on.
     */
    private fun onNextPage(page: Page) {
        when (page) {
            Page.ChangePhonePage -> {
                PhoneCheckActivity.start(this, 1)
            }
            Page.ChangeWeChatPage -> {
                PhoneCheckActivity.start(this, 2)
            }
            Page.AccountLogoffPage -> {
                CustomerServiceUtil.onCustomerServiceClicked()
            }
            Page.UnbindPhonePage -> {
                checkConfigurationInit()
                PhoneUnbindActivity.jumpTo(this, configuration)
            }
            Page.UnbindWeChatPage -> {
                checkConfigurationInit()
                PhoneCheckActivity.start(this, 3, configuration)
            }
            Page.UnbindHwPage -> {
                checkConfigurationInit()
                PhoneCheckActivity.start(this, 4, configuration)
            }
        }
    }
}
