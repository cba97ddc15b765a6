/*
 * Describes the WeChat login page. It requires ids for the close button and privacy agreement, and
 * offers nullable ids for optional buttons and an optional landscape dialog provider.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;
import androidx.annotation.Nullable;
import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.WechatOtherLoginWayDialogProvider;


public interface WeChatLoginProvider extends UIProvider {
    int getNavCloseButtonId();
    int getPrivacyAgreementCheckBoxId();
    int getPrivacyAgreementTextId();
    /**
     * Unlike on MiniProgramLoginProvider, the other-phone button is optional here and defaults to
     * null, so callers must check it.
     */
    default Integer otherPhoneLoginButtonId() {
        return null;
    }
    default Integer getNavJumpLoginButtonId() {
        return null;
    }
    default Integer getWeChatLoginButtonId() {
        return null;
    }
    default Integer getWeChatScanCodeButtonId() {
        return null;
    }
    default Integer getHwLoginButtonId() {
        return null;
    }

    /** The landscape "other ways" dialog; null keeps the bundled one. */
    @Nullable
    default WechatOtherLoginWayDialogProvider getLandOtherWayLoginProvider() {
        return null;
    }
}
