package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProviderGuideInfo

import res.ResId

/**
 * Guide view ids, returned by getGuidInfo only when isStudyDevice() is true.
 */
class MiniProgramLoginProviderStudyGuideInfoImpl : MiniProgramLoginProviderGuideInfo {
    override fun bannerViewId(): Int = ResId.bannerView

    override fun bottomMaskViewId(): Int = ResId.bottomMaskView

    override fun middleMaskViewId(): Int = ResId.middleMaskView
}
