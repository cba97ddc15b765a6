/*
 * Gates actions behind the privacy agreement. checkAgreeProtocol runs the action at once when the
 * subclass reports agreement. Otherwise it shows the privacy dialog and runs the action only if
 * the user agrees there.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.base

import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy.PrivacyDialogFragment
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyAgreementConfigurationArg
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider

abstract class BasePrivacyActivity<UI : UIProvider> : BaseActivity<UI>() {


    protected fun checkAgreeProtocol(exec: () -> Unit) {
        if (hasAgreePrivacyAgreement()) {
            exec()
        } else {
            PrivacyDialogFragment.showPrivacyDialog(
                supportFragmentManager, null, pageSensor,
                privacyDialogShowCarrierAgreement()
            ) {
                // On refusal nothing runs. On agreement the subclass records it before the action
                // runs.
                if (it) {
                    onAgreePrivacyAgreementOnDialog()
                    exec()
                }
            }
        }
    }

    /**
     * Returns no extra configuration by default; subclasses can supply one that is passed to the
     * dialog.
     */
    protected open fun privacyDialogShowCarrierAgreement(): PrivacyAgreementConfigurationArg? {
        return null
    }

    abstract fun hasAgreePrivacyAgreement(): Boolean
    abstract fun onAgreePrivacyAgreementOnDialog()


}
