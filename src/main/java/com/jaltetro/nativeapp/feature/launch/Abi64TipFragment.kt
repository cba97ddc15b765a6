/*
 * Shows a dialog about 64-bit ABI support that offers two choices: never show it again, or
 * postpone it for one week. Each button stores a value through CacheUtils.abi64TipTimestamp and
 * posts 1 to the activity-scoped LaunchViewModel, so the host activity learns of the choice. The
 * button then dismisses the dialog. isSupportAbi64 lets callers check the device's ABI list before
 * deciding whether to show the dialog.
 */
package com.jaltetro.nativeapp.feature.launch

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.DeviceUtils
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentAbi64Binding
import com.jaltetro.nativeapp.util.cache.CacheUtils

class Abi64TipFragment : BaseDialogFragment<DialogFragmentAbi64Binding>() {

    companion object {

        fun newInstance() = Abi64TipFragment()

        /**
         * Returns true only when the device's reported ABI list contains "arm64-v8a".
         */
        fun isSupportAbi64(): Boolean {
            var result = true
            val supportedAbis = DeviceUtils.getABIs()
            if (!supportedAbis.contains("arm64-v8a")) {
                result = false
            }
            return result
        }
    }

    /**
     * activityViewModels shares this instance with the host activity, so a value set here reaches
     * the activity's observers.
     */
    private val mViewModel by activityViewModels<LaunchViewModel>()

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentAbi64Binding {
        return DialogFragmentAbi64Binding.inflate(layoutInflater, container, false)
    }

    override fun initView(view: View) {
        mBinding.btnNoMore.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own last click time, so the 600 ms debounce applies to each
            // button separately.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                // 600ms 内重复点击不处理
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
                    return
                }
                // Stores -1 instead of a future time, unlike the one-week button.
                CacheUtils.abi64TipTimestamp(-1)
                mViewModel.mAbi64TipLive.value = 1
                dismiss()
                // The time is recorded only after a click is handled, so rejected clicks do not
                // extend the debounce window.
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        mBinding.btnOneWeek.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                // 600ms 内重复点击不处理
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
                    return
                }
                // 7 × 24 × 60 × 60 = 604800, and multiplying by 1000L gives 604,800,000 ms.
                // Because 1000L is a Long, the product is computed as a Long.
                val timestamp = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L
                CacheUtils.abi64TipTimestamp(timestamp)
                mViewModel.mAbi64TipLive.value = 1
                dismiss()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }

}
