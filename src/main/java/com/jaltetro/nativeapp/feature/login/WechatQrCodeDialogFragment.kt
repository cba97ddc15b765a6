/*
 * Shows the WeChat login QR code as a wrap-content dialog driven by a `LoginViewModel` that it
 * shares with the host activity. The dialog only observes the tip text and QR bitmap LiveData and
 * mirrors them into its views. Tapping the tip writes a re-authorize request, a loading message
 * and a null bitmap back into the same model. When the activity was opened with login source
 * `LOGIN_SOURCE_MARKET`, it sends a screen-view analytics event on view creation and a click event
 * on close.
 */
package com.jaltetro.nativeapp.feature.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentWechatQrCodeBinding
import org.json.JSONObject

/**
 * 公众号登录二维码
 */
class WechatQrCodeDialogFragment : BaseDialogFragment<DialogFragmentWechatQrCodeBinding>() {

    /**
     * The model is scoped to the activity, so values posted there reach this dialog, and writes
     * made here are visible to the activity.
     */
    private val mLoginViewMode by activityViewModels<LoginViewModel>()

    override fun layoutParamsHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun layoutParamsWidth() = ViewGroup.LayoutParams.WRAP_CONTENT

    // 登录来源
    private val mLoginSource: String by lazy {
        // Read lazily, on first use in a listener or `onViewCreated`, so the fragment must already
        // be attached to an activity.
        requireActivity().intent.getStringExtra("LOGIN_SOURCE") ?: ""
    }
    // 商城id
    private val mMarketId: String by lazy {
        // Falls back to an empty id when no market cache bean is stored.
        MarketCacheUtils.getMarketCacheBean()?.mallId ?: ""
    }

    override fun initView(view: View) {

        // Retry sets the flag, shows the loading text, then clears the image, so the tip observer
        // keeps the tip visible during reload.
        mBinding.tvQrCodeTip.setOnClickListener {
            mLoginViewMode.mQrCodeReAuthorize.value = true
            mLoginViewMode.mQrCodeTipLive.value = getString(R.string.qr_code_loading)
            mLoginViewMode.mQrCodeLive.value = null
        }

        mBinding.ivClose.setOnClickListener {
            // 弹窗关闭数据埋点
            if (mLoginSource == "LOGIN_SOURCE_MARKET") {
                val data = JSONObject()
                data.put("\$screen_name", "登录二维码")
                data.put("activity_id", mMarketId)
                data.put("custom_state", wechatInstallState())
                data.put("\$element_name", "关闭")
                data.put("lob", "app_mall")
                data.put("\$referrer", "商城")
                // The click event carries the same fields as the screen event plus the element
                // name.
                StatisticHelper.trackEvent("\$AppClick", data)
            }

            // The dialog is dismissed whatever the login source, after any tracking is done.
            dismiss()
        }
    }

    /**
     * 微信安装状态
     */
    private fun wechatInstallState() = if (AccountCoreManager.me.isWeChatInstalled()) "安装微信" else "未安装微信"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty tip hides the text view; any other value shows it with that text.
        mLoginViewMode.mQrCodeTipLive.observe(viewLifecycleOwner) {
            mBinding.tvQrCodeTip.text = it
            mBinding.tvQrCodeTip.visibility = if (TextUtils.isEmpty(it)) View.GONE else View.VISIBLE
        }
        mLoginViewMode.mQrCodeLive.observe(viewLifecycleOwner) {
            // A null value, as set on retry, clears the previous bitmap.
            mBinding.ivQrCode.setImageBitmap(it)
        }
        // 弹窗展示数据埋点
        if (mLoginSource == "LOGIN_SOURCE_MARKET") {
            val data = JSONObject()
            data.put("\$screen_name", "登录二维码")
            data.put("activity_id", mMarketId)
            data.put("custom_state", wechatInstallState())
            data.put("lob", "app_mall")
            data.put("\$referrer", "商城")
            // The screen-view event is sent on each `onViewCreated`, so a recreated view sends it
            // again.
            StatisticHelper.trackEvent("\$AppViewScreen", data)
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentWechatQrCodeBinding {
        return DialogFragmentWechatQrCodeBinding.inflate(layoutInflater, container, false)
    }

    companion object {
        fun newInstance() = WechatQrCodeDialogFragment()
    }
}
