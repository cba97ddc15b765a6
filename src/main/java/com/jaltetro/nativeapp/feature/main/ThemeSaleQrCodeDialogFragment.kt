/*
 * Shows a dialog with a QR code bitmap generated from the string passed to newInstance, plus a
 * close image that only dismisses it. After the activity is created, displayQrCode encodes the
 * string on the IO dispatcher and, back on the main thread, shows the bitmap or a tip when the
 * encoder returns null.
 */
package com.jaltetro.nativeapp.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentThemeSaleQrCodeBinding
import com.jaltetro.nativeapp.feature.qrcode.QrCodeEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ThemeSaleQrCodeDialogFragment : BaseDialogFragment<DialogFragmentThemeSaleQrCodeBinding>() {
    private fun displayQrCode() {
        arguments?.getString(CONTENT_STR)?.let {
            Timber.e("content==>>$it")
            // viewLifecycleOwner's scope cancels this coroutine when the view is destroyed, so
            // mBinding is not touched afterwards; a null bundle or string skips the launch.
            viewLifecycleOwner.lifecycleScope.launch {
                // Encode the QR code off the main thread
                val bitmap = withContext(Dispatchers.IO) {
                    // The side length is 180 dp converted to pixels, so the bitmap's pixel size
                    // follows screen density.
                    QrCodeEncoder.encodeAsBitmap(it, SizeUtils.dp2px(180F))
                }
                // A null result shows the tip and leaves the image unset; a bitmap hides the tip.
                if (bitmap != null) {
                    mBinding.tvQrCodeTip.visibility = View.GONE
                    mBinding.ivQrCode.setImageBitmap(bitmap)
                } else {
                    mBinding.tvQrCodeTip.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentThemeSaleQrCodeBinding {
        return DialogFragmentThemeSaleQrCodeBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        displayQrCode()
    }

    override fun layoutParamsWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun layoutParamsHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    companion object {
        const val CONTENT_STR = "CONTENT_STR"
        fun newInstance(content: String): ThemeSaleQrCodeDialogFragment {
            val dialogFragment = ThemeSaleQrCodeDialogFragment()
            val bundle = Bundle()
            bundle.putString(CONTENT_STR, content)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }
}
