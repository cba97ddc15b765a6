/*
 * Shows WebView fullscreen video in a black layer added over the activity content and restores the
 * page when playback ends. onShowCustomView turns on the keep-screen-on, hardware-acceleration and
 * fullscreen window flags that were off, recording them in mFlags. It then adds the video rotated
 * by 90 degrees and hides the WebView. onHideCustomView clears those same flags, removes the video
 * and shows the WebView again. setActivity must be called first, and the WebView is known only
 * once a title has been received.
 */
package com.jaltetro.lib.webview.client

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.just.agentweb.WebChromeClient
import java.lang.ref.WeakReference

open class CustomChromeClient : WebChromeClient(), DefaultLifecycleObserver {
    private var mActivity: FragmentActivity? = null
    /**
     * Pairs of (flag, 0) for window flags this client turned on, so hiding clears only those and
     * leaves flags the window already had.
     */
    private var mFlags: HashSet<Pair<Int, Int>> = HashSet()
    /**
     * Created on the first show and reused; on hide it is only set to GONE, not removed.
     */
    private var mMovieParentView: ViewGroup? = null
    private var mMovieView: View? = null
    private var mCallback: CustomViewCallback? = null
    /**
     * Held weakly so the client does not keep a WebView alive; it is filled only from
     * onReceivedTitle.
     */
    private var webViewReference: WeakReference<WebView?> = WeakReference(null)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mActivity?.lifecycle?.removeObserver(this)
        this.mActivity = null
    }

    override fun onHideCustomView() {
        if (mMovieView == null) return
        val activity = mActivity ?: return
        // Restore the window flags that were set when the custom view was shown
        for (flag in mFlags) {
            // setFlags(0, flag) clears just that bit: for (FLAG_FULLSCREEN, 0) fullscreen goes off
            // while other flags stay.
            activity.window.setFlags(flag.second, flag.first)
        }
        mFlags.clear()
        mMovieView?.visibility = View.GONE
        mMovieParentView?.visibility = View.GONE
        mMovieParentView?.removeView(mMovieView)
        mMovieView = null
        // Tells the WebView the custom view is gone so it leaves fullscreen playback.
        mCallback?.onCustomViewHidden()
        webViewReference.get()?.visibility = View.VISIBLE
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        view?.let{
            webViewReference = WeakReference(it)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        val activity = mActivity
        // A null activity skips the whole show, since the block below runs only through
        // activity?.let.
        if (activity?.isFinishing == true) return
        activity?.let {
            val window = activity.window
            if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                val f = Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
                window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                mFlags.add(f)
            }
            if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
                val f = Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0)
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                mFlags.add(f)
            }
            if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                val f = Pair(WindowManager.LayoutParams.FLAG_FULLSCREEN, 0)
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mFlags.add(f)
            }
            // A video already showing keeps its place, and the new view is declined at once
            // through its callback.
            if (mMovieView != null) {
                callback?.onCustomViewHidden()
                return
            }
            if (mMovieParentView == null) {
                val frameLayout = FrameLayout(activity)
                frameLayout.setBackgroundColor(Color.BLACK)
                activity.window.findViewById<FrameLayout>(Window.ID_ANDROID_CONTENT)
                    .addView(frameLayout)
                mMovieParentView = frameLayout
            }
            mCallback = callback
            mMovieView = view
            mMovieParentView?.let {
                // Posted so the parent has been laid out and its width and height are known.
                it.post {
                    mMovieView?.let { mv ->
                        it.addView(mv)
                        // After addView into a FrameLayout, the child carries
                        // FrameLayout.LayoutParams, which this cast needs.
                        val layoutParams = mv.layoutParams as FrameLayout.LayoutParams
                        // Width and height are swapped because the view is then rotated 90
                        // degrees. With a 1080x2340 parent, the view is sized 2340 wide by 1080
                        // tall, and after rotating about its center it covers the parent in
                        // landscape.
                        layoutParams.height = mMovieParentView?.width ?: 0
                        layoutParams.width = mMovieParentView?.height ?: 0
                        layoutParams.gravity = Gravity.CENTER
                        mv.layoutParams = layoutParams
                        mv.rotation = 90f
                        mv.requestLayout()
                        it.visibility = View.VISIBLE
                        webViewReference.get()?.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun setActivity(activity: FragmentActivity) {
        this.mActivity = activity
    }
}
