/*
 * Describes the change-phone page: layout, close button, phone and verify-code inputs, the
 * national code text view, the send-code button and the confirm button.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface ChangePhoneProvider extends UIProvider {
    int getNavCloseButtonId();
    int getPhoneEditTextId();
    int getNationalCodeTextViewId();
    int getVerifyCodeEditTextId();
    int getVerifyCodeButtonId();
    int getConfirmChangeButtonId();
}
