/*
 * Binds the web view page to the bundled layout and to the ids of its close button, title text and
 * container, each a fixed R constant.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.webview

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.webview.WebViewProvider

class WebViewProviderImpl : WebViewProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_web_view

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getNavTitleTextViewId(): Int = R.id.account_nav_title_text_view

    override fun getWebViewContainerViewId(): Int = R.id.account_web_view_container_view
}
