/*
 * Defines adapters that style the one-key phone auth page. Callers call init first with the
 * activity and configuration, then call adapter to apply the styling to a PhoneNumberAuthHelper.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * UI适配器接口
 */
internal interface IAliUiAdapter : IALiPageSensor {

    /**
     * Implementations keep state from here, so it must run before adapter.
     */
    fun init(activity: FragmentActivity, accountConfiguration: AccountConfiguration)

    fun adapter(phoneNumberAuthHelper: PhoneNumberAuthHelper)
}
