/*
 * Supplies the bundled row layout for the national code list. The ids of the row's name, code and
 * top line views are fixed R constants.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeItemProvider

class NationalCodeItemProviderImpl : NationalCodeItemProvider {
    override fun getLayoutId(): Int = R.layout.account_item_national_code

    override fun getNationalAreaCodeTopLineId(): Int = R.id.account_national_area_code_top_line

    override fun getNationalAreaTextViewId(): Int = R.id.account_national_area_text_view

    override fun getNationalAreaCodeTextViewId(): Int = R.id.account_national_area_code_text_view
}
