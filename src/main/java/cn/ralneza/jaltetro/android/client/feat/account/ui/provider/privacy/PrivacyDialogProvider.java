/*
 * Describes the privacy dialog: a layout, the content text view and the left and right buttons.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface PrivacyDialogProvider extends UIProvider {
    int getContentTextViewId();
    int getLeftButtonTd();
    int getRightButtonTd();
}
