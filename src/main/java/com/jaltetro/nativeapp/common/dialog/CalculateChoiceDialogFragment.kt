/*
 * Two-button confirmation dialog whose title, message, button labels and left-button visibility
 * travel in the fragment arguments built by newInstance and are applied in initView. Callers
 * attach optional listeners with setSureClickListener and setCancelListener after creation, and
 * onClick routes taps to them. One shared timestamp field debounces both buttons together, and
 * every tap, whether dropped or handled, is reported to Sensors analytics.
 */
package com.jaltetro.nativeapp.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentChoiceBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 二选一提示对话框
 */
class CalculateChoiceDialogFragment : BaseDialogFragment<DialogFragmentChoiceBinding>(),
    View.OnClickListener {

    /**
     * 防抖处理
     */
    private var mClickTime: Long = 0L

    /**
     * Invoked for the left button; when null, that button just dismisses the dialog.
     */
    private var mCancelClickListener: DialogInterface.OnClickListener? = null

    /**
     * Invoked for the right button; when null, tapping it does nothing and the dialog stays open.
     */
    private var mSureClickListener: DialogInterface.OnClickListener? = null

    companion object {

        private const val KEY_TITLE = "TITLE"
        private const val KEY_MESSAGE = "CONTENT"

        // 按钮文字
        private const val KEY_LEFT_BUTTON_STRING = "key_left_button_string"
        private const val KEY_RIGHT_BUTTON_STRING = "key_right_button_string"

        // 左侧按钮是否显示
        private const val KEY_LEFT_BUTTON_ENABLE = "key_left_button_enable"

        /**
         * Null labels are stored as empty strings, which initView treats as keeping the layout's
         * default text; passing false for leftButtonEnable hides the left button.
         */
        fun newInstance(title: String,
                        content: String,
                        leftButtonString: String? = null,
                        rightButtonString: String? = null,
                        leftButtonEnable: Boolean = true): CalculateChoiceDialogFragment {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_MESSAGE, content)
            bundle.putString(KEY_LEFT_BUTTON_STRING, leftButtonString.orEmpty())
            bundle.putString(KEY_RIGHT_BUTTON_STRING, rightButtonString.orEmpty())
            bundle.putString(KEY_RIGHT_BUTTON_STRING, rightButtonString.orEmpty())
            bundle.putBoolean(KEY_LEFT_BUTTON_ENABLE, leftButtonEnable)

            val dialog = CalculateChoiceDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentChoiceBinding {
        return DialogFragmentChoiceBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        mBinding.tvTitle.text = arguments?.getString(KEY_TITLE) ?: ""

        mBinding.tvContent.text = arguments?.getString(KEY_MESSAGE) ?: ""

        val leftString = arguments?.getString(KEY_LEFT_BUTTON_STRING) ?: ""
        val rightString = arguments?.getString(KEY_RIGHT_BUTTON_STRING) ?: ""

        if (leftString.isNotEmpty()) {
            mBinding.tvCancel.text = leftString
        }
        if (rightString.isNotEmpty()) {
            mBinding.tvAgree.text = rightString
        }
        // Only an explicit false hides the left button; with no arguments the comparison sees
        // null, so the button stays visible.
        if (arguments?.getBoolean(KEY_LEFT_BUTTON_ENABLE) == false){
            mBinding.tvCancel.visibility = View.GONE
            // The params are cast to FrameLayout.LayoutParams so gravity can be set; the lone
            // right button is then centered and its end margin cleared.
            val viewGroup = mBinding.tvAgree.layoutParams
            val layoutParams: FrameLayout.LayoutParams = viewGroup as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            layoutParams.marginEnd = 0
            mBinding.tvAgree.layoutParams = layoutParams
        }

        mBinding.tvAgree.setOnClickListener(this)
        mBinding.tvCancel.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Taps within 1000 ms of the last handled tap are dropped but still tracked; for example,
        // if a tap is handled at t=5000, a tap at t=5800 is ignored and one at t=6000 goes
        // through.
        if (System.currentTimeMillis() - mClickTime < 1000) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when(v.id){
            R.id.tv_agree -> {
                mSureClickListener?.onClick(dialog, v.id)
            }
            R.id.tv_cancel -> {
                // 未设置取消监听时直接关闭
                if (mCancelClickListener == null) {
                    dismiss()
                } else {
                    mCancelClickListener?.onClick(dialog, v.id)
                }
            }
        }
        // Stamped only after a handled tap, so dropped taps do not extend the window.
        mClickTime = System.currentTimeMillis()

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Listeners are kept only in fields, not in the arguments, so each instance needs them set
     * before taps occur.
     */
    fun setCancelListener(listener: DialogInterface.OnClickListener) {
        mCancelClickListener = listener
    }

    fun setSureClickListener(listener: DialogInterface.OnClickListener) {
        mSureClickListener = listener
    }
}
