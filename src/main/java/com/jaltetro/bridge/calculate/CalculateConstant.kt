/*
 * Names the Cocos package, modules and methods that CalculateCameCaller passes to request.
 */
package com.jaltetro.bridge.calculate

object CalculateConstant {
    const val PACKAGE_NAME = "com.jaltetro.JoJoCalculate"
    const val MODULE_LOGIN = "LoginModule"
    const val MODULE_WEB_VIEW = "WebViewModule"

    const val METHOD_MARKET_LOGIN_SUCCESS = "MarketLoginSuccess"
    const val METHOD_DISMISS = "WebViewControllerDidDismiss"

}
