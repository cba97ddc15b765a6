/*
 * Describes the phone check page: layout, close button, a prompt text, a view for a code that did
 * not arrive, and the code input and send button.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface PhoneCheckProvider extends UIProvider {
    int getNavCloseButtonId();
    int getPromptCopyTextViewId();
    int getReceiveCodeFailedViewId();
    int getVerifyCodeButtonId();
    int getVerifyCodeEditTextId();
}
