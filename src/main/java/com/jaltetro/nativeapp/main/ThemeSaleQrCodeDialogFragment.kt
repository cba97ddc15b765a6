/*
 * Dialog that renders a string, passed in through its arguments, as a QR code image. newInstance
 * stores the string under CONTENT_STR. Once the activity is created, the fragment reads it back
 * and encodes the bitmap inside withContext on the context that x0.b() returns. It then shows the
 * image, or a tip when the encoder returns null. The close button dismisses the dialog and reports
 * the click to the analytics helper.
 */
package com.jaltetro.nativeapp.main

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.f0
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentThemeSaleQrCodeBinding
import com.jaltetro.nativeapp.feature.qrcode.QrCodeEncoder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.x0
import l.a.a as Log

class ThemeSaleQrCodeDialogFragment : BaseDialogFragment<DialogFragmentThemeSaleQrCodeBinding>() {

    companion object {

        const val CONTENT_STR = "CONTENT_STR"

        /**
         * Create the dialog through this factory so the content reaches displayQrCode through
         * arguments.
         */
        fun newInstance(content: String): ThemeSaleQrCodeDialogFragment {
            val args = Bundle()
            args.putString(CONTENT_STR, content)
            val fragment = ThemeSaleQrCodeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutParamsWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun layoutParamsHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }


    override fun initView(view: View) {

        mBinding.ivClose.setOnClickListener { view ->
            dismiss()

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        displayQrCode()
    }

    override fun viewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentThemeSaleQrCodeBinding {
        return DialogFragmentThemeSaleQrCodeBinding.inflate(inflater, container, false)
    }

    private fun displayQrCode() {
        // With no arguments or no string, the dialog shows neither a QR code nor the tip.
        val content = arguments?.getString(CONTENT_STR) ?: return
        Log.b("content==>>${content}")

        // The scope belongs to the view lifecycle, so the job is cancelled if the view is
        // destroyed before encoding finishes, and mBinding is not touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            val qrCodeBitmap: Bitmap? =
                withContext(x0.b()) {
                    // 点阵图
                    QrCodeEncoder.encodeAsBitmap(
                        content,
                        f0.a(180f)
                    )
                }

            // When the encoder returns null, the tip replaces the image; otherwise the tip is
            // hidden.
            if (qrCodeBitmap != null) {
                mBinding.tvQrCodeTip.isVisible = false

                mBinding.ivQrCode.setImageBitmap(qrCodeBitmap)
            } else {
                mBinding.tvQrCodeTip.isVisible = true
            }
        }
    }
}
