/*
 * Describes the web view page: layout, close button, title text, and the container view for the
 * web view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.webview;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface WebViewProvider extends UIProvider {
    int getNavCloseButtonId();
    int getNavTitleTextViewId();
    int getWebViewContainerViewId();
}
