/*
 * Adds nothing to UIProvider: just a layout and an optional error view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface BindHwProvider extends UIProvider {
}
