/*
 * Names the account manager page's layout and the ids of its linear layout, close button and
 * log-off view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface AccountManagerProvider extends UIProvider {
    int getLinearLayoutId();
    int getNavCloseButtonId();
    int getLogOffId();
}
