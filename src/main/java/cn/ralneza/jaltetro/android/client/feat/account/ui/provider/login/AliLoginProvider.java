/*
 * Adds nothing to UIProvider: a login page given only by its layout and optional error view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface AliLoginProvider extends UIProvider {
}
