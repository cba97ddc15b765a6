/*
 * Describes the national code picker page: its layout, close button and the recycler view for the
 * list.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface NationalCodeProvider extends UIProvider {
    int getNavCloseButtonId();
    int getRecyclerViewId();
}
