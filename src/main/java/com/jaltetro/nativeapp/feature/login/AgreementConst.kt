/*
 * Resolves the localized names of the agreement documents to their URLs and turns occurrences of
 * those names in a text into clickable spans that open the matching page. getUserPrivacyContent
 * attaches spans whose click handler passes the matched text to findPrivacyUrlByName. That lookup
 * reads a name-to-URL map built once from application string resources and then checks one
 * fallback name.
 */
package com.jaltetro.nativeapp.feature.login

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.feature.login.widget.AgreementSpan
import com.jaltetro.nativeapp.util.SettingUtils

object AgreementConst {

    /**
     * Built on first lookup, so the URL getters are read only then and these entries keep the URLs
     * returned at that moment, while the fallback below reads its URL on every call.
     */
    private val mAgreementUrlMap by lazy {
        val context: Context = Utils.getApp()
        mapOf(
            context.getString(R.string.account_privacy_user_server) to
                    userServerAgreement,
            context.getString(R.string.account_privacy_user_privacy) to
                    userPrivacyAgreement,
            context.getString(R.string.account_privacy_user_privacy_summary) to
                    userPrivacySummaryAgreement,
            context.getString(R.string.account_privacy_children_privacy) to
                    childrenPrivacyAgreement,
            context.getString(R.string.account_privacy_personal_permission_inventory) to
                    permissionDescAgreement,
            context.getString(R.string.account_privacy_third_sdk) to
                    thirdPartyAgreement
        )
    }

    /**
     * Returns null when the name matches neither a map key nor the personal info collection
     * inventory string.
     */
    fun findPrivacyUrlByName(agreementName: String): String? {
        return mAgreementUrlMap[agreementName]
            ?: run {
                val context: Context = Utils.getApp()
                val personalInfoInventoryAgreement =
                    context.getString(R.string.account_privacy_personal_info_collect_inventory)
                if (agreementName == personalInfoInventoryAgreement) personalInfoCollectAgreement else null
            }
    }

    /**
     * Each key is used as a regular expression, so a dot or bracket in a key keeps its regex
     * meaning; keys without a match add nothing, and overlapping matches from different keys get
     * separate spans.
     */
    fun getUserPrivacyContent(
        content: String, keys: List<String>
    ): SpannableString {
        val spanStr = SpannableString(content)
        keys.forEach { key ->

            val pattern = key.toRegex()
            pattern.findAll(content).forEach {
                val agreementName = it.value
                val start = it.range.first
                // IntRange.last is inclusive but setSpan takes an exclusive end: a match over
                // 5..10 gives start 5 and end 11.
                val end = it.range.last + 1
                val span = object : AgreementSpan(agreementName) {
                    override fun onClick(widget: View) {
                        // The lookup uses the matched text, not the key, so a match that is not a
                        // known agreement name makes a span that does nothing when clicked.
                        val privacyUrl = findPrivacyUrlByName(agreementName)
                        privacyUrl?.let {
                            SettingUtils.openUrl(it, agreementName)
                        }
                    }
                }
                spanStr.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        return spanStr
    }

    /**
     * 儿童隐私声明URL
     */
    val childrenPrivacyAgreement: String
        get() = JPrivacyAgreement.getPrivacyAgreementUrl().childrenPrivacyAgreementUrl

    /**
     * 应用权限与敏感/个人权限用途列表URL
     */
    val permissionDescAgreement: String
        get() = JPrivacyAgreement.getPrivacyAgreementUrl().permissionDescriptionUrl

    /**
     * 个人信息收集清单URL
     */
    val personalInfoCollectAgreement: String
        get() = JPrivacyAgreement.getPrivacyAgreementUrl().informationCollection

    /**
     * 对第三方SDK信息收集目录URL
     */
    val thirdPartyAgreement: String
        get() = JPrivacyAgreement.getPrivacyAgreementUrl().thirdPartySDKUrl

    /**
     * 用户隐私协议URL
     */
    val userPrivacyAgreement: String
        get() = JPrivacyAgreement.getPrivacyAgreementUrl().userPrivacyAgreementUrl

    /**
     * 用户服务协议隐私政策摘要URL
     */
    val userPrivacySummaryAgreement: String
        get() = JPrivacyAgreement.getPrivacyAgreementUrl().privacyPolicyAbstractUrl

    /**
     * 用户服务协议URL
     */
    val userServerAgreement: String
        get() = JPrivacyAgreement.getPrivacyAgreementUrl().userServerAgreementUrl

}
