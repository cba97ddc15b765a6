/*
 * Describes one row of the national code list: its layout, the area name text, the area code text
 * and the top line.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface NationalCodeItemProvider extends UIProvider {
    int getNationalAreaTextViewId();
    int getNationalAreaCodeTextViewId();
    int getNationalAreaCodeTopLineId();
}
