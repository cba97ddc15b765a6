/*
 * Shows a QR code in a standalone activity, taking the link and a followed flag from intent extras
 * that the companion `show` method puts in. If the flag is set, the link is loaded as an image
 * with Glide. Otherwise the link text itself is encoded into a bitmap. The QR code is drawn only
 * once the activity is resumed, and an empty link or a failed encoding leaves the tip text visible
 * with an error message.
 */
package com.jaltetro.nativeapp.feature.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.databinding.DialogFragmentPushWechatQrCodeBinding
import com.jaltetro.nativeapp.feature.qrcode.QrCodeEncoder

/**
 * 公众号推送二维码
 */
class PushQrCodeActivity : BaseActivity<DialogFragmentPushWechatQrCodeBinding>() {

    //公众号二维码
    private val linkWithoutWechat: String by lazy {
        // A missing extra becomes an empty string, which sends `initQrCode` straight to
        // `showError`.
        intent?.getStringExtra("linkWithoutWechat") ?: ""
    }

    //已关注
    private val followGzh: Boolean by lazy {
        // A missing extra defaults to false, so the link is then encoded locally rather than
        // loaded by Glide.
        intent?.getBooleanExtra("followGzh", false) ?: false
    }



    private fun hideLoading() {
        mBinding.tvQrCodeTip.visibility = View.GONE
    }

    private fun initQrCode() {
        if (TextUtils.isEmpty(linkWithoutWechat)) {
            showError()
            return
        }
        // When followed, the string is treated as an image source for Glide; otherwise the string
        // is the QR content.
        if (followGzh) {
            hideLoading()
            Glide.with(this).load(linkWithoutWechat)
                .into(mBinding.ivQrCode)
        } else {
            // The dimension is resolved in pixels and truncated, e.g. 180dp at density 3.0 gives
            // 540.
            val qrCodeSize = resources.getDimension(R.dimen.dp_180).toInt()
            val qrBmp = QrCodeEncoder.encodeAsBitmap(linkWithoutWechat, qrCodeSize)
            if (qrBmp != null) {
                hideLoading()
                mBinding.ivQrCode.setImageBitmap(qrBmp)
            }
            // A null result means encoding failed, so the tip becomes the error text instead of
            // being hidden.
            if (qrBmp == null) {
                showError()
            }

        }
    }

    private fun showError() {
        mBinding.tvQrCodeTip.visibility = View.VISIBLE
        mBinding.tvQrCodeTip.text = "二维码获取失败，点击重试"
    }

    fun initView() {


        mBinding.tvQrCodeTip.setOnClickListener {
        }


        mBinding.ivClose.setOnClickListener {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The block runs once the lifecycle reaches RESUMED, after `initView` has set up the
        // listeners.
        lifecycleScope.launchWhenResumed {
            initQrCode()
        }

    }

    companion object {
        fun show(linkWithoutWechat: String, followGzh: Boolean) {
            // The intent is started from whichever activity `ActivityUtils` reports as topmost.
            val activity = ActivityUtils.getTopActivity()
            val intent = Intent(activity, PushQrCodeActivity::class.java).apply {
                putExtra("linkWithoutWechat", linkWithoutWechat)
                putExtra("followGzh", followGzh)
            }
            activity.startActivity(intent)
        }
    }

}
