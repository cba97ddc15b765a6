/*
 * Dialog that shares an image file through WechatApiHelper to one of two scenes, SHARE_TO_SESSION
 * or SHARE_TO_TIME_LINE. The path arrives in the arguments through newInstance and is read in
 * onActivityCreated. Both buttons do nothing while the path is empty. A result code of 200 closes
 * the dialog, and any other code shows the returned message.
 */
package com.jaltetro.nativeapp.feature.camera

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentShareBinding
import com.jaltetro.nativeapp.util.Toast
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper

class CameraShareFragment : BaseDialogFragment<DialogFragmentShareBinding>() {

    /**
     * initView's click handlers rely on this being assigned in onActivityCreated before any click.
     */
    private lateinit var mImagePath: String

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentShareBinding {
        return DialogFragmentShareBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        mBinding.btWechatPerson.setOnClickListener {
            if (TextUtils.isEmpty(mImagePath)) {
                return@setOnClickListener
            }
            shareImage(WechatApiHelper.SHARE_TO_SESSION)
        }
        mBinding.btWechatCircle.setOnClickListener {
            if (TextUtils.isEmpty(mImagePath)) {
                return@setOnClickListener
            }
            shareImage(WechatApiHelper.SHARE_TO_TIME_LINE)
        }
    }

    private fun shareImage(scene: Int) {
        // Title and description are sent empty; only the path and the scene vary.
        WechatApiHelper.shareImage(filePath = mImagePath, title = "", description = "", scene = scene) { code, msg ->
            if (code == 200) {
                dismiss()
            } else {
                Toast.toastShort(msg)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mBinding.llShareMenu.visibility = View.VISIBLE
        // A missing argument and a null value both become the empty string, which the click
        // handlers treat as nothing to share.
        mImagePath = arguments?.getString(IMAGE_PATH, "") ?: ""
        if (TextUtils.isEmpty(mImagePath)) {
            Toast.toastShort("图片路径不能为空")
        }
    }

    companion object {
        // 分享的图片路径
        const val IMAGE_PATH = "IMAGE_PATH"

        fun newInstance(imagePath: String): CameraShareFragment {
            val args = Bundle().apply {
                putString(IMAGE_PATH, imagePath)
            }
            val fragment = CameraShareFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
