/*
 * Shows a recharge dialog for the PDF preview, logging a screen-view event when set up and a click
 * event for each of its two buttons. The become-VIP button reads marketArgs from the
 * activity-scoped PdfPreviewViewModel. If marketArgs is null, it logs and closes. Otherwise
 * ShopUtil.openMarket calls back with a URL and order number, which launch CalculateMarketActivity
 * before the dialog dismisses. Both buttons use the debounced click helper at the end of the file.
 */
package com.jaltetro.nativeapp.feature.pdfpreview

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.bridge.market.CalculateMarketActivity
import com.jaltetro.bridge.market.ShopUtil
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentPdfVipBinding
import org.json.JSONObject
import timber.log.Timber

/**
 * PDF充值弹窗
 *
 */
class PdfVipDialogFragment : BaseDialogFragment<DialogFragmentPdfVipBinding>() {
    /**
     * Shared with the host activity, so marketArgs is whatever that activity stored before showing
     * the dialog.
     */
    private val mViewModel: PdfPreviewViewModel by activityViewModels()

    override fun initView(view: View) {
        mBinding.btClose.click {
            val json = JSONObject()
            json.put("\$screen_name", "充值弹窗")
            json.put("\$element_name", "“关闭”按钮")
            StatisticHelper.trackEvent("\$AppClick", json)
            dismiss() // 关闭
        }

        mBinding.btBecomeVip.click {
            val json = JSONObject()
            json.put("\$screen_name", "充值弹窗")
            json.put("\$element_name", "“成为VIP”按钮")
            StatisticHelper.trackEvent("\$AppClick", json)

            // 启动商城
            if (mViewModel.marketArgs == null) {
                Timber.e("商城信息为空")
                dismiss()
            } else {
                // 打开商城
                ShopUtil.openMarket(mViewModel.marketArgs!!) { url, orderNo ->
                    if (!isAdded) {
                        // The callback can run after the dialog has detached, and
                        // requireActivity() below would then throw IllegalStateException.
                        return@openMarket
                    }
                    CalculateMarketActivity.launch(
                        requireActivity(),
                        url,
                        orderNo,
                        null,
                        false
                    )
                    dismiss() // 关闭弹窗
                }

            }
        }

        // Sent on every initView call, whether or not a button is ever pressed.
        val json = JSONObject()
        json.put("\$screen_name", "充值弹窗浏览")
        StatisticHelper.trackEvent("\$AppViewScreen", json)
    }

    override fun viewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentPdfVipBinding {
        return DialogFragmentPdfVipBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * The bundle stays empty because the dialog takes all its data from the shared view model.
         */
        fun newInstance(): PdfVipDialogFragment {
            val args = Bundle()
            val fragment = PdfVipDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

// 防抖点击：debounceTime 内的重复点击被忽略
private inline fun View.click(debounceTime: Long = 600L, crossinline action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Kept per listener instance, so each view debounces on its own.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            if (debounceTime == 0L) {
                action(v)
                return
            }
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                return
            }
            action(v)
            // Stamped after action runs, so the window starts when the action finishes: a click at
            // 1000 ms whose action ends at 1050 blocks clicks until 1650.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}
