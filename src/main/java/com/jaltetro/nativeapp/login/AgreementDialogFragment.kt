/*
 * Shows a non-cancelable consent dialog whose body text links to policy pages, each opening in a
 * WebViewDialogFragment. Tapping agree saves consent, runs the consent-gated initialization and
 * sends OnNativeInitialized to the game, either at once or after the game initializes. Tapping
 * disagree dismisses the dialog and calls d.a() without saving consent. BrandAnimFragment opens it
 * when its video ends and no consent is cached.
 */
package com.jaltetro.nativeapp.login

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.d
import com.jaltetro.biz.webview.WebViewDialogFragment
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentAgreementBinding
import com.jaltetro.nativeapp.login.widget.AgreementSpan
import com.jaltetro.nativeapp.util.CacheUtils
import com.jaltetro.nativeapp.util.InitializationUtils

class AgreementDialogFragment : BaseDialogFragment<DialogFragmentAgreementBinding>(),
    View.OnClickListener {
    companion object {
        fun newInstance(): AgreementDialogFragment {
            val fragment = AgreementDialogFragment()
            return fragment
        }
    }

    override fun viewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentAgreementBinding {
        return DialogFragmentAgreementBinding.inflate(layoutInflater, container, false)
    }

    /**
     * The dialog sizes itself to its content in both directions.
     */
    override fun layoutParamsWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun layoutParamsHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initView(view: View) {
        mBinding.ivAgree.setOnClickListener(this)
        mBinding.tvDisagreeExit.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so the user must pick agree or
        // disagree.
        isCancelable = false
        mBinding.tvContent.run {
            // Lets the TextView pass taps on the spans set in buildContent to their onClick.
            movementMethod = LinkMovementMethod()
            text = buildContent()
        }
    }

    /**
     * Three titles carry an AgreementSpan that opens the matching URL; the privacy policy is named
     * again in the closing text, but that mention has no span and is not clickable.
     */
    private fun buildContent(): SpannableStringBuilder {
        val spanUtils = SpanUtils()
        spanUtils.a("感谢您信任并使用叫叫口算的产品和服务。我们根据最新的法律法规、监管政策要求，更新了")
        spanUtils.a("《用户服务协议》").i(object : AgreementSpan() {
            override fun onClick(widget: View) {
                showWebView(AgreementConst.userServerAgreement, "用户服务协议")
            }
        })
        spanUtils.a("《用户隐私政策》").i(object : AgreementSpan() {
            override fun onClick(widget: View) {
                showWebView(AgreementConst.userPrivacyAgreement, "用户隐私政策")
            }
        })
        spanUtils.a("《儿童隐私政策》").i(object : AgreementSpan() {
            override fun onClick(widget: View) {
                showWebView(AgreementConst.childrenPrivacyAgreement, "儿童隐私政策")
            }
        })
        spanUtils.a("，请您仔细阅读并充分理解相关条款。叫叫口算会通过《用户隐私政策》帮助您了解我们收集、使用、存储个人信息的情况，以及您享有的相关权利。点击【同意】，表示您已阅读并同意相关协议条款，叫叫口算将尽全力保障您的合法权益并继续为您提供优质的产品和服务。")
        return spanUtils.d()
    }

    //启动WebView
    private fun showWebView(url: String, title: String?, bizData: String? = null) {
        // The web view is shown through childFragmentManager, so it belongs to this dialog's
        // fragment tree.
        WebViewDialogFragment.newInstance(
            url = url,
            title = title,
            bizData = bizData,
            showShare = true,
            showSearch = true,
        ).show(childFragmentManager, "WebViewDialogFragment")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_agree -> {
                //保存用户同意状态
                CacheUtils.cacheAgree(true)
                // Consent is cached first, then initialization runs with the cached environment.
                InitializationUtils.initWithAgree(requireContext().applicationContext, CacheUtils.getEnvironment())
                // This is the same event BrandAnimFragment sends when consent was already stored,
                // so both paths end with the game notified.
                if (CalculateGameHandler.instance().cocosInitialized) {
                    //游戏已初始化，直接转发事件
                    CalculateCameCaller.instance().invokeEvent("OnNativeInitialized")
                } else {
                    //等待游戏初始化完再转发
                    CalculateGameHandler.instance().waitCocosInitialized(1)
                }
                dismiss()
            }
            R.id.tv_disagree_exit -> {
                //用户不同意退出APP
                dismiss()
                // Consent stays unsaved, so a later video completion shows this dialog again.
                d.a()
            }
        }
    }
}
