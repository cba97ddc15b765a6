/*
 * Holds the keys passed to ConfigPlatformHelper.getAdBeanByASync to fetch config beans.
 */
package com.jaltetro.nativeapp.util.config

object AdConfigKeys {
    /** 三方合规通知 */
    const val KEY_AD_COMPLIANCE_THIRD_SWITCH = "CComplianceThirdSwitchAD"

    /** WebView SSL 错误处理参数配置 */
    const val WEB_SSL_ERR_HANDLER_PARAMETER = "WebSslErrHandlerParameter"

}
