/*
 * Shows a privacy-agreement dialog that cannot be cancelled, using the layout and view ids
 * supplied by the account UI config's dialog provider. Callers use showPrivacyDialog, which sets
 * the listener, left-button text, optional leading agreement and page sensor on a new instance
 * before showing it. onCreate reads the provider, onCreateView inflates its layout, and
 * onViewCreated binds the buttons and renders the agreement text. Each button reports a click to
 * the sensor, passes false (left) or true (right) to the listener, then dismisses the dialog.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyAgreementConfigurationArg
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.renderPrivacyAgreement
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy.PrivacyDialogProvider

class PrivacyDialogFragment : DialogFragment() {

    private lateinit var btnLeft: Button
    private lateinit var btnRight: View
    private lateinit var tvDesc: TextView
    private var resultListener: ((Boolean) -> Unit)? = null
    private var leftBtnText: String? = null
    private var prePrivacyAgreement: PrivacyAgreementConfigurationArg? = null
    private var pageSensor: PageSensor? = null

    private lateinit var uiProvider: PrivacyDialogProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog)
        // uiProvider must be assigned here, before onCreateView reads its layoutId.
        uiProvider = AccountManager.me.accountUiConfig.privacyDialogProvider
        pageSensor?.elementView("")
        // Back presses and outside taps do not close the dialog, so a result comes only from the
        // two buttons.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(uiProvider.layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnLeft = view.findViewById(uiProvider.leftButtonTd)
        // The override applies only when non-null; otherwise the layout's own text stays.
        leftBtnText?.let { btnLeft.text = it }

        btnRight = view.findViewById(uiProvider.rightButtonTd)

        tvDesc = view.findViewById(uiProvider.contentTextViewId)

        btnLeft.setOnSingleClickListener {
            pageSensor?.elementClick("取消")
            resultListener?.invoke(false)
            // Dismisses even if the host's state has already been saved.
            dismissAllowingStateLoss()
        }

        btnRight.setOnSingleClickListener {
            pageSensor?.elementClick("同意")
            resultListener?.invoke(true)
            dismissAllowingStateLoss()
        }

        var originalPrivacy = AccountManager.me.accountUiConfig.privacyConfiguration
        // Put the extra agreement in front of the configured first agreement
        prePrivacyAgreement?.let { pre ->
            if (originalPrivacy != null) {
                // Every occurrence of the first agreement's name gets the extra name put in front
                // of it. For example, content "Read A and B" with first name "A" and pre.name "P"
                // becomes "Read PA and B". args must be non-empty here.
                val newContent = originalPrivacy.privacyContent.replace(
                    originalPrivacy.args[0].name,
                    pre.name + originalPrivacy.args[0].name
                )
                // The extra agreement goes first, so the list order matches the order of the names
                // in the text.
                val list = ArrayList<PrivacyAgreementConfigurationArg>()
                list.add(pre)
                list.addAll(originalPrivacy.args)
                originalPrivacy = PrivacyConfiguration(newContent, list)
            } else {
                // With no configuration, the text is the string resource followed by the single
                // agreement name.
                val newContent = getString(R.string.account_dialog_privacy_agree) + pre.name
                originalPrivacy = PrivacyConfiguration(newContent, listOf(pre))
            }
        }
        // If there is neither a configuration nor an extra agreement, tvDesc keeps its inflated
        // text.
        originalPrivacy?.let { it.renderPrivacyAgreement(tvDesc) }
    }

    companion object {
        fun showPrivacyDialog(
            fm: FragmentManager,
            leftText: String? = null,
            pageSensor: PageSensor? = null,
            prePrivacyAgreement: PrivacyAgreementConfigurationArg? = null,
            startListener: ((Boolean) -> Unit)? = null
        ) {
            val dialog = PrivacyDialogFragment()
            dialog.resultListener = startListener
            dialog.prePrivacyAgreement = prePrivacyAgreement
            dialog.leftBtnText = leftText
            // The wrapped sensor is set before show, so onCreate's elementView call can see it.
            pageSensor?.let { dialog.pageSensor = PageSensor.wrapperPageSensorEndFix(pageSensor, "同意协议弹框") }
            dialog.show(fm, "PrivacyDialogFragment")
        }
    }
}
