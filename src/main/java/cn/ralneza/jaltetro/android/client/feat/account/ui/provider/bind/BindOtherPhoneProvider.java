/*
 * Describes the bind-other-phone page: layout, close button, title and description, phone and code
 * inputs, national code text view, send-code button and customer service view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface BindOtherPhoneProvider extends UIProvider {
    int getNavCloseButtonId();
    int getTitleId();
    int getDescId();
    int getPhoneEditTextId();
    int getNationalCodeTextViewId();
    int getVerifyCodeEditTextId();
    int getVerifyCodeButtonId();
    int getContactServiceViewId();
}
