/*
 * Points the loading view at the bundled dialog layout and the id of its title text view. Both are
 * fixed R constants.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.LoadingProvider

class LoadingProviderImpl : LoadingProvider {
    override fun getLayoutId(): Int = R.layout.account_dialog_loading

    override fun getTitleTextViewId(): Int = R.id.account_title_text_view
}
