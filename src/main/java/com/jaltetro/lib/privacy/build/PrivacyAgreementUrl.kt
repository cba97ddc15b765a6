/*
 * Builds the web addresses of the agreement documents. A fixed query URL is joined from the
 * environment's base address, a path and the app key, channel and version. Document URLs come
 * either from that fixed URL plus an agreement key, or from the items option, whose entry gets
 * this object to build its own address. Every property rebuilds its string on each read.
 */
package com.jaltetro.lib.privacy.build

import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.privacy.net.AgreementEnvironmentSwitch

class PrivacyAgreementUrl(
    private val netUrlMetaData: NetUrlMetaData,
    private val agreementItemsOption: AgreementItemsOption?
) {

    companion object {

        /**
         * 平台
         */
        const val KEY_PLATFORM = "platform"
        /**
         * Sent as the platform query value in every fixed URL.
         */
        const val VALUE_PLATFORM = "adr"

        /**
         * 应用Id
         */
        const val KEY_APP_KEY = "appKey"

        /**
         * 应用渠道key
         */
        const val KEY_APP_CHANNEL = "appChannel"

        /**
         * 应用版本名
         */
        const val KEY_APP_VERSION = "appVersion"

        /**
         * 协议类型
         */
        const val KEY_AGREEMENT_KEY = "agreementKey"

        /**
         * Appended right after baseUrl with no separator added, so the base address must supply
         * any slash.
         */
        const val AGREEMENT_PATH = "market/agreement"

        /**
         * 用户协议
         */
        const val AGREEMENT_KEY_USER_SERVICE_AGREEMENT =
            "userServiceAgreement"

        /**
         * 隐私政策
         */
        const val AGREEMENT_KEY_PRIVACY_POLICY = "privacyPolicy"

        /**
         * 隐私政策概要
         */
        const val AGREEMENT_KEY_PRIVACY_POLICY_ABSTRACT = "privacyPolicyabstract"

        /**
         * 第三方SDK
         */
        const val AGREEMENT_KEY_THIRD_PARTY_SDK = "thirdPartySDK"

        /**
         * 儿童个人隐私保护声明
         */
        const val AGREEMENT_KEY_CHILDREN_POLICY = "childrenPolicy"

        //权限调用说明
        const val AGREEMENT_KEY_PERMISSION_DESCRIPTION= "permissionDescription"

        //独立信息收集清单
        const val UNIQUE_INFORMATION_COLLECTION =  "unique_information_collection"
    }

    /**
     * 用户协议
     */
    val userServerAgreementUrl: String
        get() {
            // Each of these document getters goes through getAgreementUrlByKey, so each one gives
            // an empty string when no items option was supplied.
            return getAgreementUrlByKey(AGREEMENT_KEY_USER_SERVICE_AGREEMENT)
        }
    /**
     * 隐私政策
     */
    val userPrivacyAgreementUrl: String
        get() {
            return getAgreementUrlByKey(AGREEMENT_KEY_PRIVACY_POLICY)
        }
    /**
     * 隐私政策概要
     */
    val privacyPolicyAbstractUrl: String
        get() {
            return getAgreementUrlByKey(AGREEMENT_KEY_PRIVACY_POLICY_ABSTRACT)
        }
    /**
     *  第三方SDK
     */
    val thirdPartySDKUrl: String
        get() {
            return getAgreementUrlByKey(AGREEMENT_KEY_THIRD_PARTY_SDK)
        }
    /**
     * 儿童个人隐私保护声明
     */
    val childrenPrivacyAgreementUrl: String
        get() {
            return getAgreementUrlByKey(AGREEMENT_KEY_CHILDREN_POLICY)
        }

    /**
     * 信息收集清单
     */
    val informationCollection: String
        get() {
            return getAgreementUrlByKey(UNIQUE_INFORMATION_COLLECTION)
        }

    /**
     * 权限调用说明
     */
    val permissionDescriptionUrl: String
        get() {
            return getAgreementUrlByKey(AGREEMENT_KEY_PERMISSION_DESCRIPTION)
        }

    fun getAgreementUrlByAgreementKey(agreementKey: String): String {
        // Adds the agreement key as the last query parameter, so the key "privacyPolicy" gives a
        // URL ending in "&agreementKey=privacyPolicy". All values are joined as given, without URL
        // encoding.
        return agreementFixUrl + "&" + KEY_AGREEMENT_KEY + "=" + agreementKey
    }

    fun getAgreementUrlByKey(key: String): String {
        // The elvis covers the whole chain, so the result is an empty string when the option is
        // null, its list is null or the key is missing.
        return agreementItemsOption?.getMAgreementItemList()?.get(key)?.getUrl(this) ?: ""
    }

    /**
     * 拿到固定的URL地址
     */
    internal val agreementFixUrl: String
        get() {
            // Parameters always come in this order: platform, appKey, appChannel, appVersion. With
            // a base of "B/", the result begins "B/market/agreement?platform=adr&appKey=".
            return baseUrl + AGREEMENT_PATH + "?" + KEY_PLATFORM + "=" + VALUE_PLATFORM + "&" + KEY_APP_KEY + "=" + netUrlMetaData.appKey + "&" + KEY_APP_CHANNEL + "=" + netUrlMetaData.appChannel + "&" + KEY_APP_VERSION + "=" + netUrlMetaData.appVersion
        }

    /**
     * 拿到接口根地址
     */
    internal val baseUrl: String
        get() {
            // Read from EnvironmentManager on every access, so an environment switch shows up in
            // the next URL that is built.
            return EnvironmentManager.get(AgreementEnvironmentSwitch)
        }
}
