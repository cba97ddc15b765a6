/*
 * Binds the national code picker page to its bundled layout, close button and recycler view. Each
 * getter returns a fixed R id.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeProvider

class NationalCodeProviderImpl : NationalCodeProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_national_code

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getRecyclerViewId(): Int = R.id.account_recycler_view
}
