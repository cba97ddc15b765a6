/*
 * Shows a WebViewContainer inside a dialog that fills the screen, with its settings read from the
 * fragment's arguments Bundle. newInstance puts the container builder and an optional listener
 * builder into that Bundle, and the lazy properties read them back. onCreateView builds the
 * container. onViewCreated styles the window and reports the load, and onResume, onPause and
 * onDestroyView pass each lifecycle step to the container builder along with the "url" argument.
 * onResume applies the requested screen orientation and onStop puts back the activity's own one.
 * show and dismiss do nothing once the manager's state is saved.
 */
package com.jaltetro.lib.webview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltetro.lib.webview.config.IWebContainerBuilder
import com.jaltetro.lib.webview.config.IWebListenerBuilder
import com.jaltetro.lib.webview.interceptor.DownloadInterceptorImpl
import com.jaltetro.lib.webview.interceptor.PaymentInterceptorImpl
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import timber.log.Timber

open class WebViewDialogFragment : AppCompatDialogFragment() {


    /**
     * Lazy, so it is captured on first read, which normally happens in requestOrientation before
     * anything is changed; onStop relies on it still holding the activity's original orientation.
     */
    private val mActivityOrientation: Int by lazy {
        requireActivity().requestedOrientation
    }

    /**
     * Null when the key is missing; createWebViewContainer then falls back to a default container,
     * and every lifecycle callback to the builder is skipped.
     */
    private val mWebContainerBuilder: IWebContainerBuilder? by lazy {
        arguments?.getParcelable<IWebContainerBuilder>("webViewContainerBuilder")
    }

    /**
     * Only present when newInstance got a non-null listener.
     */
    private val mWebListenerBuilder: IWebListenerBuilder? by lazy {
        arguments?.getParcelable<IWebListenerBuilder>("webViewContainerListener")
    }

    /**
     * Assigned in onCreateView; the lifecycle callbacks that read it assume the view has been
     * created.
     */
    protected lateinit var mWebViewContainer: WebViewContainer

    companion object {

        fun newInstance(
            arguments: Bundle,
            builder: IWebContainerBuilder,
            listener: IWebListenerBuilder? = null
        ): WebViewDialogFragment {
            return WebViewDialogFragment().apply still@{
                // The builder keys are added to the Bundle set as arguments, next to keys such as
                // url and screenOrientation.
                this.arguments = arguments
                this.arguments?.putParcelable("webViewContainerBuilder", builder)
                listener?.let {
                    this.arguments?.putParcelable("webViewContainerListener", listener)
                }
            }
        }

    }

    private fun requestOrientation() {
        // When "screenOrientation" is missing, getInt returns the captured activity orientation,
        // so nothing changes; the elvis only covers null arguments.
        val orientation = arguments?.getInt("screenOrientation", mActivityOrientation)
                ?: mActivityOrientation
        // The activity is written only when the value differs.
        if (orientation != requireActivity().requestedOrientation) {
            requireActivity().requestedOrientation = orientation
        }
    }

    /**
     * The two checks only log and do not stop. The builder's container is used if there is one;
     * otherwise a default container is built from the arguments, with download and payment URL
     * interceptors. JS interfaces are then registered on whichever container was made.
     */
    open fun createWebViewContainer(): WebViewContainer {
        // 判断容器是否接收参数
        if (!requireArguments().containsKey("url")) {
            Timber.e("WebView Error:WebViewContainer arguments must be contains url")
        }

        // 判断是否设置构建器
        if (mWebContainerBuilder == null) {
            Timber.e("WebView Error:WebViewContainer arguments must be contains WebViewContainer builder")
        }

        // 容器构建
        val webView = mWebContainerBuilder?.run {
            createWebViewContainer(requireActivity(), requireArguments())
        } ?: WebViewContainer.Builder(requireActivity()).putArguments(requireArguments()).setUrlInterceptor(DownloadInterceptorImpl()).setUrlInterceptor(PaymentInterceptorImpl()).build()

        mWebListenerBuilder?.registerJsInterface(webView)

        return webView
    }

    override fun dismiss() {
        // Skips the transaction after state is saved, so the dialog stays open instead of throwing
        // an IllegalStateException.
        if (isStateSaved) {
            Timber.d("WebViewDialogFragment onSaveInstance 已经保存状态了，not dismiss")
        } else {
            super.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the dialog window gets its content, which is why it comes before the
        // container is returned.
        this.dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        this.mWebViewContainer = createWebViewContainer().also {
            // A close request from the container goes through the guarded dismiss above.
            it.setDismissListener {
                dismiss()
                true
            }
        }
        return mWebViewContainer
    }

    /**
     * The transparent background and MATCH_PARENT layout let the container fill the screen. The
     * listener sets the immersive flags again every time system UI visibility changes, so the
     * status and navigation bars are hidden again.
     */
    private fun initDialog() {
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.decorView.setOnSystemUiVisibilityChangeListener {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }
    }

    override fun onDestroyView() {
        // A missing url becomes "" and missing arguments become an empty Bundle, so the builder
        // never gets null; this runs before super.
        mWebContainerBuilder?.onWebViewClosed(mWebViewContainer, arguments?.getString("url", "")
                ?: "", arguments ?: Bundle())
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        mWebContainerBuilder?.onWebViewPause(mWebViewContainer, arguments?.getString("url", "")
                ?: "", arguments ?: Bundle())
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Runs on every resume, because onStop undoes it.
        requestOrientation()
        mWebContainerBuilder?.onWebViewResume(mWebViewContainer, arguments?.getString("url", "")
                ?: "", arguments ?: Bundle())
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStop() {
        super.onStop()
        // Gives the activity its own orientation back while the dialog is not visible.
        if (requireActivity().requestedOrientation != mActivityOrientation) {
            requireActivity().requestedOrientation = mActivityOrientation
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        // 自定义webview相关点位。
        mWebContainerBuilder?.onWebViewLoaded(mWebViewContainer, arguments?.getString("url", "")
                ?: "", arguments ?: Bundle())
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            Timber.d("WebViewDialogFragment onSaveInstance 已经保存状态了，not show")
        } else if (manager.findFragmentByTag(tag) == null && !isAdded) {
            super.show(manager, tag)
        } else {
            Timber.d("WebViewDialogFragment $tag 已经添加了")
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // All dialogs shown this way share the class name as tag, so only one can be attached to a
        // manager at a time.
        show(fragmentManager, WebViewDialogFragment::class.java.simpleName)
    }


}
