/*
 * Describes the unbind-phone page: layout, close button, description text, code-not-received view,
 * unbind button, and the code input and send button.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface UnbindPhoneProvider extends UIProvider {
    int getNavCloseButtonId();
    int getDescTextViewId();
    int getReceiveCodeFailedViewId();
    int getUnbindButtonId();
    int getVerifyCodeButtonId();
    int getVerifyCodeEditTextId();
}
