package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProviderGuideInfo
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini.MiniProgramLoginGuideHelper

import res.ResId
import res.ResLayout

class MiniProgramLoginProviderImpl : MiniProgramLoginProvider {

    override fun getNavCloseButtonId(): Int {
        return ResId.navCloseButton
    }

    /**
     * Banner and mask guide info is given only on study devices; every other device gets null.
     */
    override fun getGuidInfo(): MiniProgramLoginProviderGuideInfo? {
        return if (MiniProgramLoginGuideHelper.isStudyDevice()) {
            MiniProgramLoginProviderStudyGuideInfoImpl()
        } else {
            null
        }
    }

    override fun getBgImageId(): Int? = ResId.bgImage

    override fun getPrivacyAgreementCheckBoxId(): Int {
        return ResId.privacyAgreementCheckBox
    }

    override fun getPrivacyAgreementTextId(): Int {
        return ResId.privacyAgreementText
    }

    override fun getWeChatLoginButtonId(): Int? {
        return ResId.weChatLoginButton
    }

    /**
     * The QR image id is returned only in mainly-by-mini-program mode, which matches the layout
     * chosen in getLayoutId.
     */
    override fun getQrImageId(): Int? {
        if (MiniProgramLoginGuideHelper.isMainlyByMiniProgram()) {
            return ResId.qrImage
        }
        return null
    }

    override fun getWeChatScanCodeButtonId(): Int? {
        return ResId.weChatScanCodeButton
    }

    override fun otherPhoneLoginButtonId(): Int {
        return ResId.otherPhoneLoginButton
    }

    override fun oneKeyLoginButtonId(): Int {
        return ResId.oneKeyLoginButton
    }

    override fun getHwLoginButtonId(): Int? {
        return ResId.miniProgramHwLoginButton
    }

    override fun otherWayLogin(): Int? = ResId.otherWayLogin

    override fun otherWayLoginContainer(): Int? = ResId.otherWayLoginContainer

    /**
     * The checks run in order: mainly-by-mini-program first, then study device, then the default.
     * A device matching both gets the mainly layout.
     */
    override fun getLayoutId(): Int {
        if (MiniProgramLoginGuideHelper.isMainlyByMiniProgram()) {
            return ResLayout.miniProgramLoginMainly
        }
        if (MiniProgramLoginGuideHelper.isStudyDevice()) return ResLayout.miniProgramLoginStudy
        return ResLayout.miniProgramLogin
    }
}
