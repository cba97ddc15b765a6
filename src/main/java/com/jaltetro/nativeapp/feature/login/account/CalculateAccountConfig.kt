/*
 * Builds the account SDK's UI settings: the theme style, the WeChat QR and privacy-dialog layout
 * providers, the privacy text with its seven agreement links, the protocol-click handler, the
 * customer-service config and the channel provider. AccountSdk calls getCalculateUiConfig during
 * SDK startup. getAccountConfiguration returns the same seven links paired with a different
 * privacy text resource. Every string is read from the application resources at call time, so the
 * result reflects whatever resources are current then.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.content.Context

import cn.ralneza.jaltetro.android.client.feat.account.ui.config.AccountUiConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.config.ProtocolJumpConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyAgreementConfigurationArg
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyConfiguration

import com.blankj.utilcode.util.Utils
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.feature.login.AgreementConst
import com.jaltetro.nativeapp.util.SettingUtils

/**
 * Description: 算数SDK的一些配置
 */
object CalculateAccountConfig {

    /**
     * Each call builds new provider objects and a new agreement list; nothing is cached between
     * calls.
     */
    @JvmStatic
    fun getCalculateUiConfig(): AccountUiConfig {
        // The agreements reach PrivacyConfiguration in list order. From the third entry on, url is
        // passed as the second positional argument after the named name, which fills the same url
        // parameter as the first two entries.
        return AccountUiConfig(
            // 样式
            style = R.style.CalculateAccount,
            // 扫码
            weChatLoginQrProvider = CalculateWechatScanQrProviderImpl(),

            // 隐私协议
            privacyDialogProvider = CalculatePrivacyDialogProviderImpl(),
            privacyConfiguration = PrivacyConfiguration(
                Utils.getApp().getString(R.string.account_privacy_content),
                listOf(
                    PrivacyAgreementConfigurationArg(
                        name = Utils.getApp().getString(R.string.account_privacy_user_server),
                        url = AgreementConst.userServerAgreement
                    ),
                    PrivacyAgreementConfigurationArg(
                        name = Utils.getApp().getString(R.string.account_privacy_user_privacy),
                        url = AgreementConst.userPrivacyAgreement
                    ),
                    PrivacyAgreementConfigurationArg(
                        name = Utils.getApp().getString(R.string.account_privacy_user_privacy_summary),
                        AgreementConst.userPrivacySummaryAgreement
                    ),
                    PrivacyAgreementConfigurationArg(
                        name = Utils.getApp().getString(R.string.account_privacy_children_privacy),
                        AgreementConst.childrenPrivacyAgreement
                    ),
                    PrivacyAgreementConfigurationArg(
                        name = Utils.getApp().getString(R.string.account_privacy_third_sdk),
                        AgreementConst.thirdPartyAgreement
                    ),
                    PrivacyAgreementConfigurationArg(
                        name = Utils.getApp()
                            .getString(R.string.account_privacy_personal_permission_inventory),
                        AgreementConst.permissionDescAgreement
                    ),
                    PrivacyAgreementConfigurationArg(
                        name = Utils.getApp()
                            .getString(R.string.account_privacy_personal_info_collect_inventory),
                        AgreementConst.personalInfoCollectAgreement
                    ),
                )
            ),
            privacyJumpConfig = object : ProtocolJumpConfig {
                // Opens the agreement url with its title through SettingUtils.openUrl and returns
                // true in every case.
                override fun onProtocolClick(context: Context, title: String, url: String): Boolean {
                    SettingUtils.openUrl(
                        url = url,
                        title = title
                    )
                    return true
                }
            },
            customerServiceConfig = AccountContactCustomerServiceConfig(),
            channelProvider = AccountChannelProvider()
        )
    }


    /**
     * Keep this list in step with the one in getCalculateUiConfig. Both hold the same seven
     * agreements in the same order; only the content string differs: account_privacy_ui_content
     * here, account_privacy_content there.
     */
    @JvmStatic
    fun getAccountConfiguration(): AccountConfiguration {
        return AccountConfiguration(
            privacyContent = Utils.getApp().getString(R.string.account_privacy_ui_content),
            args = listOf(
                PrivacyAgreementConfigurationArg(
                    name = Utils.getApp().getString(R.string.account_privacy_user_server),
                    url = AgreementConst.userServerAgreement
                ),
                PrivacyAgreementConfigurationArg(
                    name = Utils.getApp().getString(R.string.account_privacy_user_privacy),
                    url = AgreementConst.userPrivacyAgreement
                ),
                PrivacyAgreementConfigurationArg(
                    name = Utils.getApp().getString(R.string.account_privacy_user_privacy_summary),
                    AgreementConst.userPrivacySummaryAgreement
                ),
                PrivacyAgreementConfigurationArg(
                    name = Utils.getApp().getString(R.string.account_privacy_children_privacy),
                    AgreementConst.childrenPrivacyAgreement
                ),
                PrivacyAgreementConfigurationArg(
                    name = Utils.getApp().getString(R.string.account_privacy_third_sdk),
                    AgreementConst.thirdPartyAgreement
                ),
                PrivacyAgreementConfigurationArg(
                    name = Utils.getApp()
                        .getString(R.string.account_privacy_personal_permission_inventory),
                    AgreementConst.permissionDescAgreement
                ),
                PrivacyAgreementConfigurationArg(
                    name = Utils.getApp()
                        .getString(R.string.account_privacy_personal_info_collect_inventory),
                    AgreementConst.personalInfoCollectAgreement
                ),
            )
        )
    }

}
