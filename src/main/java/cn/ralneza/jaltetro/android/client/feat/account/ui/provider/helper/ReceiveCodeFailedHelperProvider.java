/*
 * Describes the help page for a code that did not arrive: layout, close button, a jump view and
 * its parent. getClickTextColor returns a color value, not an id.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper;

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider;


public interface ReceiveCodeFailedHelperProvider extends UIProvider {
    int getNavCloseButtonId();
    int getJumpViewId();
    int getJumpViewParentId();
    int getClickTextColor();
}
