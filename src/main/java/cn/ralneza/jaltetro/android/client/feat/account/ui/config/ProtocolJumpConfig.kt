/*
 * Callback for a tapped protocol link, given its name and url.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.config

import android.content.Context

interface ProtocolJumpConfig {

    fun onProtocolClick(context: Context, name: String, url: String): Boolean
}
