/*
 * Plays the bundled launch animation in a dialog that cannot be cancelled, then routes on its
 * completion. With stored consent it fires OnNativeInitialized and runs pageEntrance; otherwise it
 * opens AgreementDialogFragment. onResume starts playback through videoPlay, onPause pauses it,
 * and onDestroyView drops the completion listener. pageEntrance hands user info to the game or
 * waits for the game to initialize, sets the request token, reports login on one channel and then
 * dismisses.
 */
package com.jaltetro.nativeapp.launch

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView

import cn.ralneza.android.core.base.ocpd.HWOcpdManager
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo

import com.blankj.utilcode.util.l
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.bridge.net.CalculateHttpHeader
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentBrandAnimBinding
import com.jaltetro.nativeapp.login.AgreementDialogFragment
import com.jaltetro.nativeapp.util.CacheUtils
import com.jaltetro.nativeapp.util.InitializationUtils

class BrandAnimFragment : BaseDialogFragment<DialogFragmentBrandAnimBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(): BrandAnimFragment {
            val fragment = BrandAnimFragment()
            return fragment
        }
    }

    override fun viewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentBrandAnimBinding {
        return DialogFragmentBrandAnimBinding.inflate(layoutInflater, container, false)
    }

    override fun initView(view: View) {
    }

    /**
     * With cancel disabled, back presses and outside taps do nothing, so the dialog closes only
     * through the completion listener's paths.
     */
    override fun isCancelable(): Boolean = false


    private fun pageEntrance() {
        var userId: String? = null
        if (CalculateGameHandler.instance().cocosInitialized) {
            CalculateCameCaller.instance().sendUserInfo()
        } else {
            // If the game is not ready yet, this waits for it instead; the argument here is 2,
            // while the agreement dialog passes 1.
            CalculateGameHandler.instance().waitCocosInitialized(2)
        }
        //保存token
        CalculateHttpHeader.setUserToken(CacheUtils.getUserToken() ?: "")
        //华为渠道上报登录
        if (InitializationUtils.isHwChannel()) {
            // userId stays null when no user info is cached or it cannot be parsed into
            // UserPackInfo; the login report is still sent, with a null id.
            val user = CacheUtils.getUserInfo()
            user?.run {
                val pack = l.f(this, UserPackInfo::class.java)
                pack?.run {
                    userId = userInfo?.id
                }
            }
            HWOcpdManager.reportLogin(requireContext().applicationContext, userId = userId)
        }

        dismiss()
    }

    private fun videoPlay(videoView: VideoView?) {
        videoView?.run {
            setOnCompletionListener {
                if (CacheUtils.getAgree()) {
                    CalculateCameCaller.instance().invokeEvent("OnNativeInitialized")
                    pageEntrance()
                } else {
                    AgreementDialogFragment.newInstance()
                        .show(requireActivity().supportFragmentManager, AgreementDialogFragment::class.java.simpleName)
                    // pageEntrance is not run on this path; the agreement dialog takes over.
                    dismiss()
                }
            }
            setVideoURI(Uri.parse("android.resource://${requireActivity().packageName}/${R.raw.launch_screen_animation}"))
            start()
        }
    }

    override fun onDestroyView() {
        mBinding.vvBrandAnim.setOnCompletionListener(null)
        super.onDestroyView()
    }

    override fun onPause() {
        mBinding.vvBrandAnim.pause()
        super.onPause()
    }

    override fun onResume() {
        // setVideoURI is called again on each resume, so after a pause the animation restarts from
        // the beginning rather than continuing.
        videoPlay(mBinding.vvBrandAnim)
        super.onResume()
    }
}
