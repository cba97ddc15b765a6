/*
 * Dialog where a tester types a user id to log in, with a progress bar shown while the shared
 * LoginViewModel handles it. fatLogin stores the id under FAT_UID before asking the view model to
 * log in, and initView prefills the field from that key. The observer hides the progress bar on
 * each result and closes the dialog on a non-null result once this dialog has sent a request.
 */
package com.jaltetro.nativeapp.feature.login

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentFatLoginBinding
import com.jaltetro.nativeapp.util.Toast
import com.jaltetro.nativeapp.util.cache.CacheUtils

class FatLoginDialogFragment : BaseDialogFragment<DialogFragmentFatLoginBinding>() {

    /**
     * Shared with the host activity, so results from requests made elsewhere in that activity also
     * reach this dialog.
     */
    private val mLoginViewModel:LoginViewModel by activityViewModels()

    /**
     * Stays false until a request is sent, so a result that arrives before then cannot close the
     * dialog.
     */
    private var mRequested = false

    companion object {

        fun newInstance(): FatLoginDialogFragment {
            return FatLoginDialogFragment()
        }

    }

    fun fatLogin(){
        val uid = mBinding.etUid.text.toString()
        if (TextUtils.isEmpty(uid)){
            Toast.toastShort("请输入测试环境下的用户ID")
            return
        }
        mBinding.pbFatLogin.visibility = View.VISIBLE
        // Stored before the request, so the id is prefilled next time whether or not this login
        // succeeds.
        CacheUtils.getCalculateMMKV().encode("FAT_UID", uid)
        mRequested = true
        mLoginViewModel.fatLogin(uid)
    }

    override fun initView(view: View) {
        // clicks within 600 ms of the last handled one are ignored
        mBinding.btSure.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                // A click at 1000 ms is handled, one at 1400 ms is dropped (400 < 600), and one at
                // 1700 ms is handled.
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) return
                fatLogin()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        mBinding.btCancel.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) return
                dismiss()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })

        // 预填uid
        val decodeString = CacheUtils.getCalculateMMKV().decodeString("FAT_UID")
        if (!decodeString.isNullOrEmpty()){
            mBinding.etUid.setText(decodeString)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoginViewModel.mFatLogin.observe(this){
            mBinding.pbFatLogin.visibility = View.GONE
            // A null result only hides the progress bar and leaves the dialog open.
            it?.let {
                if (mRequested) dismiss()
            }
        }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentFatLoginBinding {
        return DialogFragmentFatLoginBinding.inflate(inflater, container, false)
    }

}
