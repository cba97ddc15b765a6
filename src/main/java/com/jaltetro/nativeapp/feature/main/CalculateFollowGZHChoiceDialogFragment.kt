/*
 * Wrap-content dialog offering agree, cancel and close actions, all routed through one onClick
 * that ignores taps within 1000 ms of the last handled one. Callers register the cancel and sure
 * listeners before the user taps. Agree forwards to the sure listener and leaves the dialog open,
 * while cancel and close forward to the cancel listener and then dismiss.
 */
package com.jaltetro.nativeapp.feature.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentFollowGzhChoiceBinding

class CalculateFollowGZHChoiceDialogFragment : BaseDialogFragment<DialogFragmentFollowGzhChoiceBinding>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(): CalculateFollowGZHChoiceDialogFragment {
            val fragment = CalculateFollowGZHChoiceDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            // An empty argument bundle is attached, so arguments is non-null for this fragment.
            return fragment
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentFollowGzhChoiceBinding {
        return DialogFragmentFollowGzhChoiceBinding.inflate(inflater, container, false)
    }

    private var mCancelClickListener: DialogInterface.OnClickListener? = null
    private var mSureClickListener: DialogInterface.OnClickListener? = null

    /**
     * 存储上次点击时间
     */
    private var mClickTime: Long = 0

    override fun initView(view: View) {
        mBinding.ivClose.setOnClickListener(this)
        mBinding.tvAgree.setOnClickListener(this)
        mBinding.tvCancel.setOnClickListener(this)
    }

    override fun layoutParamsHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun layoutParamsWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onClick(v: View) {
        // 判断是否重复点击
        if (System.currentTimeMillis() - mClickTime < 1000) {
            return
        }
        when (v.id) {
            R.id.tv_agree -> {
                // With no sure listener set, agree has no effect, because this branch does not
                // dismiss.
                if (this.mSureClickListener != null) {
                    this.mSureClickListener?.onClick(this.dialog, v.id)
                }
            }
            R.id.tv_cancel -> {
                if (this.mCancelClickListener != null) {
                    this.mCancelClickListener?.onClick(this.dialog, v.id)
                }
                this.dismiss()
            }
            R.id.iv_close -> {
                if (this.mCancelClickListener != null) {
                    this.mCancelClickListener?.onClick(this.dialog, v.id)
                }
                this.dismiss()
            }
        }
        //记录时间
        mClickTime = System.currentTimeMillis()
    }

    fun setCancelListener(listener: DialogInterface.OnClickListener) {
        this.mCancelClickListener = listener
    }

    fun setSureClickListener(listener: DialogInterface.OnClickListener) {
        this.mSureClickListener = listener
    }
}
