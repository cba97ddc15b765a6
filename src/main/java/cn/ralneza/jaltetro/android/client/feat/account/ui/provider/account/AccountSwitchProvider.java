/*
 * Describes the account switch page: its layout, its close, manager and add-account controls, a
 * tips text, and the list whose rows are described by itemProvider.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface AccountSwitchProvider extends UIProvider {
    int getNavCloseButtonId();
    int getManagerButtonId();
    int getAddOtherAccountId();
    int getListRecyclerViewId();
    int getTipsTextId();

    IAccountSwitchItemProvider itemProvider();

    /**
     * Layout and view ids for one row of the account list.
     */
    interface IAccountSwitchItemProvider {
        int getLayoutId();

        int userIconId();

        int titleTextId();

        int subTitleTextId();

        int switchButtonId();

        int removeButtonId();

        int currentLoginButtonId();

        int lineId();
    }
}
