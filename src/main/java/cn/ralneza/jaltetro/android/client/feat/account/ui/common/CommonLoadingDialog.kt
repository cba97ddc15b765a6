/*
 * Shows a non-cancelable loading dialog whose layout and tip text view come from the account UI
 * config's loadingProvider. showLoadingDialog puts the tip into the arguments and shows the
 * fragment; onCreate reads the provider, onCreateView inflates its layout, and onViewCreated reads
 * the tip back into the provider's text view. The lifecycle overrides also forward events to the
 * analytics fragment tracker.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.LoadingProvider
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 通用loading dialog
 */
class CommonLoadingDialog : DialogFragment() {
    private lateinit var tip: CharSequence
    /**
     * Set in onCreate, which runs before onCreateView and onViewCreated read it; reading it
     * earlier throws.
     */
    private lateinit var uiProvider: LoadingProvider
    private lateinit var tvTip: TextView

    private fun handleEx(e: Exception) {
        e.printStackTrace()
    }

    /**
     * Exceptions from dismissing, for example after the fragment manager has saved its state, are
     * printed and swallowed instead of reaching the caller.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            handleEx(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog_Translucent)
        uiProvider = AccountManager.me.accountUiConfig.loadingProvider
        // Back presses and outside taps do not close it, so the caller must keep the returned
        // dialog and dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(uiProvider.layoutId, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be set, as showLoadingDialog does, or requireArguments throws; a missing
        // key falls back to the default tip.
        tip = requireArguments().getCharSequence(KEY_TIP,"加载中")
        tvTip = view.findViewById(uiProvider.titleTextViewId)
        tvTip.text = tip
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    companion object {
        private const val TAG = "CommonLoadingDialog"
        private const val KEY_TIP = "tip"

        /**
         * 展示加载提示框
         */
        fun showLoadingDialog(
            manager: FragmentManager,
            tip: CharSequence = "加载中"
        ): CommonLoadingDialog {
            val dialog = CommonLoadingDialog()
            val bd = Bundle()
            bd.putCharSequence(KEY_TIP, tip)
            dialog.arguments = bd
            // Shown under a fixed tag, so each call adds a separate dialog; the tip survives
            // recreation because it lives in the arguments.
            dialog.show(
                manager, "Account:Dialog:Loading"
            )
            return dialog
        }
    }

}
