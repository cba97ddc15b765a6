/*
 * Shows a confirm dialog with a title, a content text and two buttons. newInstance stores the
 * texts in the fragment arguments, and initView copies them into the bound views and sends both
 * button clicks to onClick. onClick passes each click to whichever listener the caller registered
 * through setSureClickListener or setCancelListener. The listeners are plain fields, so they must
 * be set on the instance before it is shown.
 */
package com.jaltetro.nativeapp.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.databinding.DialogFragmentChoiceBinding

class CalculateChoiceDialogFragment :BaseDialogFragment<DialogFragmentChoiceBinding>(), View.OnClickListener  {

    companion object {
        /**
         * The keys "TITLE" and "CONTENT" must match the keys that initView reads; a missing key
         * shows as an empty text.
         */
        fun newInstance(title: String, content:String ): CalculateChoiceDialogFragment {
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            bundle.putString("CONTENT", content)
            val fragment = CalculateChoiceDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View) {
        mBinding.tvTitle.text = arguments?.getString("TITLE") ?: ""
        mBinding.tvContent.text = arguments?.getString("CONTENT") ?: ""
        mBinding.tvAgree.setOnClickListener(this)
        mBinding.tvCancel.setOnClickListener(this)
    }

    /**
     * mClickTime starts at 0, so the first tap always passes, and it is set only after a click is
     * handled: a tap at t=5000 is handled, one at 5600 is dropped (600 < 1000), and one at 6100 is
     * handled.
     */
    private var mClickTime = 0L
    override fun onClick(v: View) {
        // 1秒内的重复点击不处理
        if (System.currentTimeMillis() - mClickTime < 1000) return
        when (v.id) {
            R.id.tv_agree-> {
                // Agree never dismisses the dialog by itself, so the sure listener must close it
                // if needed.
                mSureClickListener?.onClick(dialog, v.id)
            }
            R.id.tv_cancel-> {
                // A registered cancel listener replaces the default dismiss() and must close the
                // dialog itself; without a listener, cancel just dismisses.
                mCancelClickListener?.apply { onClick(dialog, v.id) } ?: dismiss()
            }
        }
        mClickTime = System.currentTimeMillis()
    }

    private var mCancelClickListener: DialogInterface.OnClickListener? = null
    fun setCancelListener(listener: DialogInterface.OnClickListener) {
        mCancelClickListener = listener
    }
    private var mSureClickListener: DialogInterface.OnClickListener? = null
    fun setSureClickListener(listener: DialogInterface.OnClickListener) {
        mSureClickListener = listener
    }

    override fun viewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentChoiceBinding {
        return DialogFragmentChoiceBinding.inflate(inflater, container, false)
    }
}
