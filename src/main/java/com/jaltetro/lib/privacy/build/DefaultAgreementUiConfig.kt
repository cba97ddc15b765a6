/*
 * The library's own resources for every AgreementUiConfig value. The class is open so a subclass
 * can override single getters and inherit the rest, and a replacement layout must still contain
 * every id returned here.
 */
package com.jaltetro.lib.privacy.build

import com.jaltetro.lib.privacy.R

/**
 * 默认的弹窗：R.layout.privacy_agreement_dialog 与 Theme.PrivacyAgreement
 */
open class DefaultAgreementUiConfig : AgreementUiConfig {
    override fun getStyle(): Int = R.style.Theme_PrivacyAgreement

    override fun getLayoutId(): Int = R.layout.privacy_agreement_dialog

    override fun getAgreementTitleId(): Int = R.id.privacy_agreement_title

    override fun getAgreementDescId(): Int = R.id.privacy_agreement_desc

    override fun getAgreementListId(): Int = R.id.privacy_agreement_list

    override fun getAgreeButtonId(): Int = R.id.privacy_agreement_button_agree

    override fun getDisagreeButtonId(): Int = R.id.privacy_agreement_button_disagree
}
