/*
 * Reads the login configuration from an intent's serialized extra. When the intent is null or
 * carries no such extra, a newly built default configuration is returned, so callers never receive
 * null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.content.Intent
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration

object AccountConfigurationParseUtils {

    fun getAccountConfigurationFromIntent(
        pageName: String,
        intent: Intent?
    ): AccountConfiguration {
        val accountConfiguration =
            intent?.getSerializableExtra("EXTRA_LOGIN_CONFIG") as AccountConfiguration?
        return accountConfiguration ?: defaultAccountConfiguration()
    }

    fun defaultAccountConfiguration(): AccountConfiguration {
        return AccountConfiguration("", ArrayList())
    }
}
