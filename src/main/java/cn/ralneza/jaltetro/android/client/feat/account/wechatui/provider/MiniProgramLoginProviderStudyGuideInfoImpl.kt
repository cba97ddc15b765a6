/*
 * Gives the view IDs of the banner and its two masks used by the study-device guide on the
 * mini-program login screen.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProviderGuideInfo


class MiniProgramLoginProviderStudyGuideInfoImpl : MiniProgramLoginProviderGuideInfo {
    override fun bannerViewId(): Int = R.id.bannerView

    override fun bottomMaskViewId(): Int = R.id.bottomMaskView

    override fun middleMaskViewId(): Int = R.id.middleMaskView
}
