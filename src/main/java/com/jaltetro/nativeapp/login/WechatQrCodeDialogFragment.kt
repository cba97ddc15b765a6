/*
 * Shows the login QR code in a wrap-content dialog driven by the activity-scoped LoginViewModel.
 * Tapping the tip asks for a new authorization, shows a loading message and clears the current
 * image. Observers bound to the view lifecycle then redraw the tip text, its visibility and the QR
 * bitmap whenever the model's values change.
 */
package com.jaltetro.nativeapp.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentWechatQrCodeBinding

class WechatQrCodeDialogFragment : BaseDialogFragment<DialogFragmentWechatQrCodeBinding>() {

    companion object {
        fun newInstance(): WechatQrCodeDialogFragment {
            return WechatQrCodeDialogFragment()
        }
    }

    /**
     * Shared with the host activity, so values set here reach whatever code in that activity
     * observes the same model.
     */
    private val mLoginViewMode: LoginViewModel by activityViewModels()

    override fun initView(view: View) {
        // Order matters: the refresh request is raised first, then the loading tip is shown and
        // the stale bitmap is cleared until a new one is posted.
        mBinding.tvQrCodeTip.setOnClickListener {
            //请求刷新的权限
            mLoginViewMode.mQrCodeReAuthorize.value = true
            //页面loading状态
            mLoginViewMode.mQrCodeTipLive.value = getString(R.string.qr_code_loading)
            //清空二维码
            mLoginViewMode.mQrCodeLive.value = null
        }
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The tip is hidden when its text is null or empty, so the null set by loginSuccess hides
        // it.
        mLoginViewMode.mQrCodeTipLive.observe(viewLifecycleOwner) {
            mBinding.tvQrCodeTip.text = it
            mBinding.tvQrCodeTip.isVisible = !TextUtils.isEmpty(it)
        }
        // A null bitmap clears the previously set image.
        mLoginViewMode.mQrCodeLive.observe(viewLifecycleOwner) { bitmap ->
            mBinding.ivQrCode.setImageBitmap(bitmap)
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentWechatQrCodeBinding {
        return DialogFragmentWechatQrCodeBinding.inflate(layoutInflater, container, false)
    }

    /**
     * The dialog sizes itself to its content in both dimensions.
     */
    override fun layoutParamsWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT

    }

    override fun layoutParamsHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
