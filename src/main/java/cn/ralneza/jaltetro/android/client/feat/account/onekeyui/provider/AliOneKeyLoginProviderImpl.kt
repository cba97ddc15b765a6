package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.provider

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.AliLoginProvider
import res.LayoutIds

class AliOneKeyLoginProviderImpl : AliLoginProvider {
    /**
     * Supplies the layout resource id for the Ali one-key login screen.
     */
    override fun getLayoutId(): Int {
        return LayoutIds.fragment_ali_ui
    }
}
