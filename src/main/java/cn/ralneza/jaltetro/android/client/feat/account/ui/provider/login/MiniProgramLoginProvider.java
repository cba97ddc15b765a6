/*
 * Describes the mini program login page. It requires ids for the close button, the privacy
 * checkbox and text, and the other-phone and one-key buttons; the remaining ids are optional.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;
import androidx.annotation.Nullable;


public interface MiniProgramLoginProvider extends UIProvider {
    int getNavCloseButtonId();
    int getPrivacyAgreementCheckBoxId();
    int getPrivacyAgreementTextId();
    int otherPhoneLoginButtonId();
    int oneKeyLoginButtonId();
    /**
     * Each of these defaults to null. A provider overrides only the ones its layout has, so
     * callers must check for null before using the id.
     */
    default Integer getBgImageId() {
        return null;
    }
    default Integer getWeChatLoginButtonId() {
        return null;
    }
    default Integer getQrImageId() {
        return null;
    }
    default Integer getWeChatScanCodeButtonId() {
        return null;
    }
    default Integer getHwLoginButtonId() {
        return null;
    }
    default Integer otherWayLogin() {
        return null;
    }
    default Integer otherWayLoginContainer() {
        return null;
    }

    /**
     * May be null, for a page without the guide banner and masks.
     */
    @Nullable
    MiniProgramLoginProviderGuideInfo getGuidInfo();

    /** The landscape "other ways" dialog of this page. */
    default OtherLoginWayDialogProvider getLandOtherLoginWayDialogProvider() {
        // Unless overridden, builds a new bundled landscape dialog provider on each call.
        return new OtherLoginWayDialogProviderImpl();
    }
}
