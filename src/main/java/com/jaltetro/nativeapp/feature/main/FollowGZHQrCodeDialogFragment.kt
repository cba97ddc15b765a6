/*
 * Shows a dialog whose image is loaded from the string passed to newInstance, reports a view event
 * and a close click through StatisticHelper, and keeps its button group hidden until a timer ends.
 * newInstance stores the string in arguments, and displayQrCode reads it back once the activity is
 * created. Listeners set by the caller run before each dismiss.
 */
package com.jaltetro.nativeapp.feature.main

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentFollowGzhQrCodeBinding
import org.json.JSONObject
import timber.log.Timber

class FollowGZHQrCodeDialogFragment : BaseDialogFragment<DialogFragmentFollowGzhQrCodeBinding>() {
    // Shows the button group three seconds after the dialog is opened
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(3000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            mBinding.llBtnGroup.visibility = View.VISIBLE
        }
    }

    private fun displayQrCode() {
        // A null arguments bundle or null string changes nothing, so the tip and image keep their
        // layout defaults; an empty string shows the tip instead of loading.
        arguments?.getString(CONTENT_STR)?.let {
            Timber.e("content==>>$it")
            if (TextUtils.isEmpty(it)) {
                mBinding.tvQrCodeTip.visibility = View.VISIBLE
            } else {
                mBinding.tvQrCodeTip.visibility = View.GONE
                // Glide.with(this) ties the request to this fragment's lifecycle; the result is
                // center-cropped into ivQrCode.
                Glide.with(this)
                        .load(it)
                        .transform(CenterCrop())
                        .into(mBinding.ivQrCode)
            }
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentFollowGzhQrCodeBinding {
        return DialogFragmentFollowGzhQrCodeBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        val viewScreenEvent = JSONObject()
        viewScreenEvent.put("\$screen_name", "打印预览页")
        viewScreenEvent.put("\$element_name", "微信扫码弹窗浏览")
        StatisticHelper.trackEvent("\$AppViewScreen", viewScreenEvent)

        mBinding.ivClose.setOnClickListener {
            val clickEvent = JSONObject()
            clickEvent.put("\$screen_name", "微信扫码弹窗")
            clickEvent.put("\$element_name", "关闭按钮")
            StatisticHelper.trackEvent("\$AppClick", clickEvent)
            // Receives the dialog and the clicked view's id before dismiss; ivNo does the same
            // without the tracking event.
            mCancelClickListener?.onClick(dialog, it.id)
            dismiss()
        }

        mBinding.ivNo.setOnClickListener {
            mCancelClickListener?.onClick(dialog, it.id)
            dismiss()
        }
        mBinding.ivOk.setOnClickListener {
            mSureClickListener?.onClick(dialog, it.id)
            dismiss()
        }
        // INVISIBLE keeps the group's space in the layout, so the dialog keeps its size when the
        // timer reveals it.
        mBinding.llBtnGroup.visibility = View.INVISIBLE
        countDownTimer?.start()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        displayQrCode()
    }

    override fun onDestroyView() {
        // Stops a pending onFinish from touching mBinding after the view is destroyed; after
        // nulling, the ?. calls above do nothing.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    private var mCancelClickListener: DialogInterface.OnClickListener? = null
    fun setCancelListener(listener: DialogInterface.OnClickListener) {
        mCancelClickListener = listener
    }

    private var mSureClickListener: DialogInterface.OnClickListener? = null
    fun setSureClickListener(listener: DialogInterface.OnClickListener) {
        mSureClickListener = listener
    }

    override fun layoutParamsWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun layoutParamsHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    companion object {
        const val CONTENT_STR = "CONTENT_STR"
        /**
         * A null content is stored as-is and later makes displayQrCode skip all work.
         */
        fun newInstance(content: String?): FollowGZHQrCodeDialogFragment {
            val dialogFragment = FollowGZHQrCodeDialogFragment()
            val bundle = Bundle()
            bundle.putString(CONTENT_STR, content)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

}
