/*
 * Describes the phone login page. It requires ids for the page's controls, inputs, privacy
 * agreement and title area; ids for the WeChat, scan-code and Hw buttons are optional and default
 * to null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface PhoneLoginProvider extends UIProvider {
    int getNavCloseButtonId();
    int getCustomerServiceButtonId();
    int getVisitorModeButtonId();
    int getNationalCodeTextViewId();
    int getPhoneEditTextId();
    int getVerifyCodeEditTextId();
    int getVerifyCodeButtonId();
    int getPrivacyAgreementCheckBoxId();
    int getPrivacyAgreementTextId();
    int getLlyTitle();
    int getOtherLogin();
    /**
     * Null means the page has no such button. PhoneLoginProviderImpl overrides none of these
     * three, so its page gets null for all of them.
     */
    default Integer getWeChatLoginButtonId() {
        return null;
    }
    default Integer getWeChatScanCodeButtonId() {
        return null;
    }
    default Integer getHwLoginButtonId() {
        return null;
    }
}
