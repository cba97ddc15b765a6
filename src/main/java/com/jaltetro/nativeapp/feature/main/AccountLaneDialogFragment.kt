/*
 * Debug dialog that reads the saved account lane from CacheUtils, shows it as a switch and a text
 * field, and on confirm writes the choice back to both CacheUtils and NetworkManager. A switch
 * that is on with a non-empty lane stores that lane, and a switch that is off clears it from both.
 * Cancel and confirm each keep their own 600 ms guard against repeated taps.
 */
package com.jaltetro.nativeapp.feature.main

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.databinding.DialogFragmentAccountLaneBinding
import com.jaltetro.nativeapp.util.Toast
import com.jaltetro.nativeapp.util.cache.CacheUtils

/**
 * description: debug通道设置弹窗
 */
class AccountLaneDialogFragment : BaseDialogFragment<DialogFragmentAccountLaneBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): AccountLaneDialogFragment {
            return AccountLaneDialogFragment()
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogFragmentAccountLaneBinding.inflate(inflater, container, false)

    override fun initView(view: View) {
        // A null or empty cached lane counts as switched off, and the field is cleared.
        val accountLane = CacheUtils.getAccountLane()
        if (!accountLane.isNullOrEmpty()) {
            mBinding.apply {
                swLane.isChecked = true
                etLane.setText(accountLane)
            }
        } else {
            mBinding.apply {
                swLane.isChecked = false
                etLane.setText("")
            }
        }
        mBinding.apply {
            // Only the field's enabled state follows the switch, and the initial isChecked set
            // above does not reach this listener because it is attached afterwards.
            swLane.setOnCheckedChangeListener { buttonView, isChecked ->
                etLane.isEnabled = isChecked
            }
            btCancel.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View) {
                    // 600ms内的重复点击忽略
                    if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
                        return
                    }
                    dismiss()
                    // The time is recorded only after a handled click, so ignored taps do not
                    // extend the 600 ms window.
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            })
            btSure.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View) {
                    // 600ms内的重复点击忽略
                    if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
                        return
                    }
                    setAccountLane()
                    // Matches setAccountLane: the dialog stays open only when the switch is on and
                    // the field is empty, the case in which setAccountLane just shows a toast and
                    // saves nothing.
                    if (!swLane.isChecked || etLane.text.toString().isNotEmpty()) {
                        dismiss()
                    }
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            })
        }
    }

    private fun setAccountLane() {
        mBinding.apply {
            if (swLane.isChecked) {
                val lane = etLane.text.toString()
                if (lane.isEmpty()) {
                    Toast.toastShort("请输入泳道名称")
                    return
                }
                CacheUtils.accountLane(lane)
                NetworkManager.addAccountLane(lane)
            } else {
                CacheUtils.accountLane(null)
                NetworkManager.removeAccountLane()
            }
        }
    }

}
