/*
 * Provides layout and view IDs for the mini-program login screen, choosing among three layouts
 * from MiniProgramLoginGuideHelper's device flags. Nullable getters let a screen leave out a view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProviderGuideInfo
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini.MiniProgramLoginGuideHelper


class MiniProgramLoginProviderImpl : MiniProgramLoginProvider {

    override fun getNavCloseButtonId(): Int {
        return R.id.navCloseButton
    }

    /**
     * Guide info depends only on isStudyDevice: study devices get the banner and mask IDs, and
     * other devices get null.
     */
    override fun getGuidInfo(): MiniProgramLoginProviderGuideInfo? {
        return if (MiniProgramLoginGuideHelper.isStudyDevice()) {
            MiniProgramLoginProviderStudyGuideInfoImpl()
        } else {
            null
        }
    }

    override fun getBgImageId(): Int? = R.id.bgImage

    override fun getPrivacyAgreementCheckBoxId(): Int {
        return R.id.privacyAgreementCheckBox
    }

    override fun getPrivacyAgreementTextId(): Int {
        return R.id.privacyAgreementText
    }

    override fun getWeChatLoginButtonId(): Int? {
        return R.id.weChatLoginButton
    }

    /**
     * The QR image ID is returned only in the mainly-by-mini-program case, matching the layout
     * picked for that case in getLayoutId; otherwise null is returned.
     */
    override fun getQrImageId(): Int? {
        if (MiniProgramLoginGuideHelper.isMainlyByMiniProgram()) {
            return R.id.qrImage
        }
        return null
    }

    override fun getWeChatScanCodeButtonId(): Int? {
        return R.id.weChatScanCodeButton
    }

    override fun otherPhoneLoginButtonId(): Int {
        return R.id.otherPhoneLoginButton
    }

    override fun oneKeyLoginButtonId(): Int {
        return R.id.oneKeyLoginButton
    }

    override fun getHwLoginButtonId(): Int? {
        return R.id.miniProgramHwLoginButton
    }

    override fun otherWayLogin(): Int? = R.id.otherWayLogin

    override fun otherWayLoginContainer(): Int? = R.id.otherWayLoginContainer

    override fun getLayoutId(): Int {
        // The mainly-by-mini-program check comes first, so it wins when both flags are true. For
        // example, mainly true and study true gives the mainly layout; mainly false and study true
        // gives the study layout; both false gives the default layout.
        if (MiniProgramLoginGuideHelper.isMainlyByMiniProgram()) {
            return R.layout.account_mini_program_login_mainly
        }
        if (MiniProgramLoginGuideHelper.isStudyDevice()) return R.layout.account_mini_program_login_study
        return R.layout.account_mini_program_login
    }
}
