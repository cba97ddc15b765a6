/*
 * Supplies the layout resource that the AliLoginProvider contract asks for, pointing it at
 * fragment_ali_ui.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.provider

import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.AliLoginProvider

class AliOneKeyLoginProviderImpl : AliLoginProvider {
    override fun getLayoutId(): Int {
        return R.layout.fragment_ali_ui
    }
}
