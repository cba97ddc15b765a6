/*
 * Holds a fit flag that is off by default, a color that defaults to white, and a mutable list of
 * activity class names prefilled with three login and web-view activities.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.configuration

import android.graphics.Color

class LandBandFitConfig(
    val fit: Boolean = false,
    val color: Int = Color.WHITE,
    var fitClassName: ArrayList<String> = arrayListOf(
        "com.mobile.auth.gatewayauth.LoginAuthActivity",
        "com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity",
        "com.cmic.sso.sdk.activity.LoginAuthActivity"
    )
)
