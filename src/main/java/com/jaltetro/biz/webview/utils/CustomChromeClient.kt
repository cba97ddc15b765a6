/*
 * Shows a WebView's full-screen video. onShowCustomView places the page's custom view in a black
 * FrameLayout over the activity content, rotates it 90 degrees and hides the WebView;
 * onHideCustomView reverses this. The keep-screen-on, hardware-acceleration and fullscreen window
 * flags that onShowCustomView turns on are recorded, so hiding clears only those. The WebView to
 * hide is the one last seen in onReceivedTitle, held weakly like the activity.
 */
package com.jaltetro.biz.webview.utils

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout

import com.just.agentweb.WebChromeClient

import java.lang.ref.WeakReference

open class CustomChromeClient(mActivity: Activity) : WebChromeClient() {
    private var mMovieView: View? = null
    private val activityReference = WeakReference(mActivity)
    private var mCallback: CustomViewCallback? = null
    /**
     * Each pair is (flag, value to restore). Restoring calls setFlags(second, first), so the pair
     * (FLAG_FULLSCREEN, 0) becomes setFlags(0, FLAG_FULLSCREEN), which clears just that bit under
     * the mask.
     */
    private val mFlags: MutableSet<Pair<Int, Int>> = HashSet()
    private var mMovieParentView: ViewGroup? = null
    private var webViewReference: WeakReference<WebView?> = WeakReference(null)

    override fun onHideCustomView() {
        // With no custom view showing, the method returns early, and recorded flags and
        // visibilities stay as they are.
        if (mMovieView == null) {
            return
        }
        val activity = activityReference.get() ?: return
        for (m in mFlags) {
            activity.window.setFlags(m.second, m.first)
        }
        mFlags.clear()
        mMovieView?.visibility = View.GONE
        mMovieParentView?.visibility = View.GONE
        mMovieParentView?.removeView(mMovieView)
        // Clearing mMovieView lets the next onShowCustomView pass its already-showing check.
        // mCallback is invoked but kept.
        mMovieView = null
        mCallback?.onCustomViewHidden()
        webViewReference.get()?.visibility = View.VISIBLE
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        view?.let {
            // Until a title arrives, the reference is empty, and show and hide leave the WebView's
            // visibility untouched.
            webViewReference = WeakReference(it)
        }
    }

    override fun onShowCustomView(movie: View?, customViewCallback: CustomViewCallback?) {
        val activity = activityReference.get() ?: return
        if (activity.isFinishing) return
        val window = activity.window
        // A flag is set and recorded only if the window lacks it, so hiding never clears flags the
        // activity had set itself.
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            val m = Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            mFlags.add(m)
        }
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
            val m = Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            mFlags.add(m)
        }
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            val m = Pair(WindowManager.LayoutParams.FLAG_FULLSCREEN, 0)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            mFlags.add(m)
        }
        // While a view is already showing, the new one is refused by telling its callback it was
        // hidden. The flag checks above add nothing on a repeat call.
        if (mMovieView != null) {
            customViewCallback?.onCustomViewHidden()
            return
        }
        // The black container is created once and reused. Hiding only sets it to GONE and removes
        // the movie view.
        if (mMovieParentView == null) {
            val frameLayout = FrameLayout(activity)
            frameLayout.setBackgroundColor(Color.BLACK)
            val content = activity.window.findViewById<FrameLayout>(android.R.id.content)
            content.addView(frameLayout)
            mMovieParentView = frameLayout
        }
        mCallback = customViewCallback
        mMovieView = movie
        mMovieParentView?.let {
            // Posting defers the work until the container has been laid out, so its width and
            // height are measured. mMovieView is read again, so if a hide ran in between, nothing
            // is added.
            it.post {
                val view = mMovieView
                if (view != null) {
                    it.addView(view)
                    // Width and height are swapped before the 90-degree rotation: with a 1080x2340
                    // container, the view is sized 2340 wide by 1080 tall and, once rotated,
                    // covers 1080 by 2340.
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.height = mMovieParentView?.width ?: 0    //按照宽度方向填满屏幕
                    params.width = mMovieParentView?.height ?: 0  //按照高度方向填满屏幕
                    params.gravity = Gravity.CENTER
                    view.layoutParams = params
                    view.rotation = 90F //旋转90度
                    view.requestLayout()
                    it.visibility = View.VISIBLE
                    webViewReference.get()?.visibility = View.GONE
                }
            }
        }
    }
}
