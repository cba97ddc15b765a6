/*
 * Shows a launch dialog that cannot be cancelled. After three seconds it tells the bridge that
 * native setup is done, gives the cached user token to the config client and the network layer,
 * registers push for logged-in users, and dismisses itself. When the environment setting is
 * non-zero, a debug button opens DebugListActivity. The back key finishes the whole host activity
 * instead of closing only the dialog.
 */
package com.jaltetro.nativeapp.feature.launch

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.databinding.DialogFragmentBrandAnimBinding
import com.jaltetro.nativeapp.feature.main.DebugListActivity
import com.jaltetro.nativeapp.feature.push.PushHelper
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class BrandAnimFragment : BaseDialogFragment<DialogFragmentBrandAnimBinding>() {

    companion object {
        @JvmStatic
        fun newInstance() = BrandAnimFragment()
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentBrandAnimBinding {
        return DialogFragmentBrandAnimBinding.inflate(layoutInflater, container, false)
    }

    override fun initView(view: View) {
        // The debug button is made visible and wired only when the environment value is non-zero;
        // otherwise it keeps its layout visibility.
        if (CacheUtils.getEnvironment() != 0) {
            mBinding.btDebug.visibility = View.VISIBLE
            mBinding.btDebug.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View) {
                    // 600ms 内重复点击不处理
                    if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
                        return
                    }
                    startActivity(Intent(requireActivity(), DebugListActivity::class.java))
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            })
        }

        // The delayed work runs in the fragment's lifecycleScope, so pageEntrance will not run if
        // that lifecycle is destroyed before the three seconds pass.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            pageEntrance()
        }
    }

    private fun pageEntrance() {
        // 此处通知原生初始化完成
        CalculateCameCaller.instance().invokeEvent("OnNativeInitialized")
        // A missing token becomes an empty string, which is still passed to both JoJoConfigClient
        // and NetworkManager, so both always get the same value.
        val token = UserCache.getUserToken() ?: ""
        val userId = UserCache.getUserId()
        Timber.e("==>> 获取到用户信息，将自动注入网络header和配置平台，userId:$userId")
        JoJoConfigClient.setUserToken(token)
        NetworkManager.updateUserToken(token)
        // Push registration happens only for logged-in users, and a null userId is sent as an
        // empty string.
        if (UserCache.isUserLogin()) {
            PushHelper.pushJoinSuccess(userId ?: "")
        }
        // Dismissal comes last, after the bridge event and token setup have run.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The window animation value is set before the base class handles the view.
        dialog?.window?.attributes?.windowAnimations = -1
        super.onViewCreated(view, savedInstanceState)
        // Since isCancelable returns false, this listener is the only thing that reacts to the
        // back key. It consumes the key and closes the activity. The !! assumes the fragment is
        // being shown as a dialog.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    requireActivity().finish()
                    return true
                }
                return false
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isCancelable(): Boolean {
        // 禁止点击空白、返回键关闭弹窗
        return false
    }
}
