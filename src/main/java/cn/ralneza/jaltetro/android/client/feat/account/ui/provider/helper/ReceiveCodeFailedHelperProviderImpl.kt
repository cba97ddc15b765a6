/*
 * Binds the code-not-received help page to its bundled layout and ids, and supplies the color used
 * for its clickable text.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper

import android.graphics.Color
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.ReceiveCodeFailedHelperProvider

class ReceiveCodeFailedHelperProviderImpl : ReceiveCodeFailedHelperProvider {
    override fun getLayoutId(): Int = R.layout.account_activity_receive_code_failed_helper

    override fun getNavCloseButtonId(): Int = R.id.account_nav_close_button

    override fun getJumpViewParentId(): Int = R.id.account_jump_view_parent

    override fun getJumpViewId(): Int = R.id.account_jump_view

    /**
     * Parses the string on each call. The string is ARGB with an FF alpha byte, so the result is a
     * fully opaque packed color int, not a resource id.
     */
    override fun getClickTextColor(): Int = Color.parseColor("#FF5A8CFF")
}
