/*
 * Builds the policy page URLs; each getter recomputes its string on every read by filling one
 * template with a page key and the current d.e() value.
 */
package com.jaltetro.nativeapp.login

import com.blankj.utilcode.util.d

object AgreementConst {

    //用户协议
    val userServerAgreement: String
        get() = String.format(PRIVACY_URL, "userServiceAgreement",d.e())

    //用户隐私政策
    val userPrivacyAgreement: String
        get() = String.format(PRIVACY_URL, "privacyPolicy",d.e())

    //儿童隐私政策
    val childrenPrivacyAgreement: String
        get() = String.format(PRIVACY_URL, "childrenPolicy",d.e())

    //第三方信息共享协议
    val thirdPartyAgreement: String
        get() = String.format(PRIVACY_URL, "thirdPartySDK",d.e())

    //权限说明协议
    val permissionDescAgreement: String
        get() = String.format(PRIVACY_URL, "permissionDescription",d.e())

    /**
     * The first %s is the page key and the second is the d.e() value.
     */
    private const val PRIVACY_URL =
        "https://policy.example/market/policyConfig?ct=%s&ak=kousuan&v=%s&p=adr"
}
