/*
 * Shows a privacy agreement as a non-cancelable dialog whose layout, view ids, style, texts and
 * link handling all come from PrivacyAgreementParams, with link targets from PrivacyAgreementUrl.
 * Callers must call setPrivacyAgreementParams and setPrivacyAgreementUrl before the fragment
 * reaches onCreate, because both back lateinit fields that onCreate, onCreateView and the link
 * building read. In onViewCreated the views are looked up, themed from style attributes, filled
 * with text, and wired so that agree records consent through PrivacyAgreeDelegate. The UI listener
 * hears show, agree, disagree and dismiss events.
 */
package com.jaltetro.lib.privacy.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.lib.privacy.R
import com.jaltetro.lib.privacy.build.AgreementContent
import com.jaltetro.lib.privacy.build.AgreementEventListener
import com.jaltetro.lib.privacy.build.EventListener
import com.jaltetro.lib.privacy.build.PrivacyAgreeDelegate
import com.jaltetro.lib.privacy.build.PrivacyAgreeManager
import com.jaltetro.lib.privacy.build.PrivacyAgreementParams
import com.jaltetro.lib.privacy.build.PrivacyAgreementUrl
import com.jaltetro.lib.privacy.extension.toSpannableStringBuilder
import com.jaltetro.lib.privacy.net.PrivacyAgreementUpdate
import timber.log.Timber

class JPrivacyAgreementDialog : DialogFragment() {

    private var mTitleView: TextView? = null
    private var mAgreementDescView: TextView? = null
    private var mAgreementListView: TextView? = null
    private var mAgreeButtonView: View? = null
    private var mDisagreeButtonView: View? = null

    //在style样式里面生效
    private var mAgreementDescLinkColor = 0
    private var mAgreementListLinkColor = 0

    private var mEventListener: AgreementEventListener? = null
    private var mUiEventListener: EventListener? = null

    /**
     * Passed to every clickable span built from the agreement items.
     */
    private lateinit var mPrivacyAgreementUrl: PrivacyAgreementUrl

    private lateinit var params: PrivacyAgreementParams

    private fun initUiByStyle() {
        // Attributes are resolved against the dialog's context, so the theme from setStyle in
        // onCreate applies. Without a dialog nothing is styled and the link colors stay 0.
        dialog?.context?.let {
            val ta = it.obtainStyledAttributes(R.styleable.PrivacyAgreement)
            // Size falls back to WRAP_CONTENT when the theme sets none; a layout dimension may
            // also be MATCH_PARENT.
            val width = ta.getLayoutDimension(
                R.styleable.PrivacyAgreement_agreementPanelWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val height = ta.getLayoutDimension(
                R.styleable.PrivacyAgreement_agreementPanelHeight,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val isTitleBold = ta.getBoolean(R.styleable.PrivacyAgreement_agreementTitleBold, false)
            mAgreementDescLinkColor = ta.getColor(
                R.styleable.PrivacyAgreement_agreementDescLinkColor,
                it.getColor(R.color.privacy_agreement_desc_link_color)
            )
            mAgreementListLinkColor = ta.getColor(
                R.styleable.PrivacyAgreement_agreementListLinkColor,
                it.getColor(R.color.privacy_agreement_list_link_color)
            )
            // The TypedArray is recycled only after every attribute has been read.
            ta.recycle()

            dialog?.window?.setLayout(width, height)

            mTitleView?.typeface = if (isTitleBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    private fun renderUiByDataProvider() {
        val uiMetaData = params.agreementConfig.uiMetaData
        context?.let {
            mTitleView?.text =
                if (PrivacyAgreeManager.isAgree() && PrivacyAgreementUpdate.hasUpdate()) {
                    uiMetaData.agreementUpdateTitle
                } else {
                    uiMetaData.agreementTitle
                }

            // The description and list share agreementItemsOption but use their own text and link
            // color, so the same items can appear as links in both.
            mAgreementDescView?.text = AgreementContent(
                uiMetaData.agreementDesc,
                uiMetaData.agreementItemsOption
            ).toSpannableStringBuilder(mAgreementDescLinkColor, mEventListener, mPrivacyAgreementUrl)

            mAgreementListView?.text = AgreementContent(
                uiMetaData.agreementListDesc,
                uiMetaData.agreementItemsOption
            ).toSpannableStringBuilder(
                mAgreementListLinkColor,
                mEventListener,
                mPrivacyAgreementUrl
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only when the fragment is recreated from saved state, re-running the params and URL
        // setters in JPrivacyAgreement's scope. This has to happen before setStyle below reads
        // params.
        if (savedInstanceState != null) {
            with(JPrivacyAgreement) {
                setPrivacyAgreementParams(params)
                setPrivacyAgreementUrl(getPrivacyAgreementUrl())
            }
        }

        setStyle(STYLE_NO_TITLE, params.agreementConfig.uiMetaData.agreementUiConfig.getStyle())
        // Back presses and outside touches don't close the dialog, so it normally closes through
        // the agree or disagree buttons.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            params.agreementConfig.uiMetaData.agreementUiConfig.getLayoutId(),
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val uiCfg = params.agreementConfig.uiMetaData.agreementUiConfig
        mTitleView = view.findViewById(uiCfg.getAgreementTitleId())
        mAgreementDescView = view.findViewById(uiCfg.getAgreementDescId())
        mAgreementListView = view.findViewById(uiCfg.getAgreementListId())
        mAgreeButtonView = view.findViewById(uiCfg.getAgreeButtonId())
        mDisagreeButtonView = view.findViewById(uiCfg.getDisagreeButtonId())

        mAgreementDescView?.apply {
            // Without LinkMovementMethod the clickable spans don't react to taps. The transparent
            // highlight hides the tap highlight on links.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        mAgreementListView?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        initUiByStyle()
        renderUiByDataProvider()

        mEventListener?.onViewCreate(view)

        mAgreeButtonView?.setOnClickListener {
            // Consent is stored before the listener is told, so the callback already sees the
            // agreed state.
            PrivacyAgreeDelegate.setAgree()
            mUiEventListener?.onAgreeClick()
            this.dismiss()
        }

        // Disagreeing records nothing and only notifies and dismisses.
        mDisagreeButtonView?.setOnClickListener {
            mUiEventListener?.onDisagreeClick()
            this.dismiss()
        }
    }

    fun setPrivacyAgreementParams(params: PrivacyAgreementParams) {
        this.params = params
        // The event listener is cached here and passed into the span builder during rendering.
        mEventListener = params.agreementConfig.agreementEventListener
    }

    fun setPrivacyAgreementUrl(privacyAgreementUrl: PrivacyAgreementUrl) {
        mPrivacyAgreementUrl = privacyAgreementUrl
    }

    fun setUiEventListener(uiEventListener: EventListener?) {
        mUiEventListener = uiEventListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips a second show when a fragment with this tag exists or this instance is already
        // added.
        if (manager.findFragmentByTag(tag) != null || isAdded) {
            Timber.i("privacy agreement dialog fragment 已经被add")
            return
        }

        if (manager.isDestroyed) {
            Timber.d("privacy agreement dialog fragment not show in destroyed")
            return
        }

        try {
            // once the state is saved, show() would throw, so commit allowing state loss instead
            if (!manager.isStateSaved) {
                super.show(manager, tag)
            } else {
                val transaction = manager.beginTransaction()
                transaction.add(this, tag)
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Called after the try block, so the show callback fires even when showing threw and was
        // only logged. It doesn't fire on the early returns above.
        mUiEventListener?.onProviderAgreementShow()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, including the ones the agree and disagree buttons trigger.
        mUiEventListener?.onProviderAgreementDismiss()
    }
}
