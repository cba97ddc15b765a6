/*
 * Builds WebViewContainer instances with AniAgentWebPermissionInterceptor and feeds their
 * WebChromeClient either a hand-made camera PermissionRequest or a geolocation prompt, then reads
 * back what the page was told. The camera tests record the permission and message the container
 * passes to the app's PermissionCallback, along with the answer the request receives. They cover
 * the app both lacking and holding the camera permission. The location test grants the app fine
 * location and expects the prompt to be allowed.
 */
package com.jaltetro.nativeapp.web

import android.Manifest
import android.net.Uri
import android.webkit.PermissionRequest
import androidx.fragment.app.FragmentActivity
import com.jaltetro.lib.webview.WebViewContainer
import com.jaltetro.lib.webview.utils.ISystemCallback
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AniAgentWebPermissionInterceptorTest {
    /**
     * MMKV is initialised on the host right after it is built, before any container is made.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .also { MMKV.initialize(it) } // done at the app's start
    /**
     * The last permission and message the container handed to the callback, or null if it never
     * called it.
     */
    private var asked: Pair<String, String>? = null

    /** The page at https://page.test/cam asks for the camera; returns "granted" or "denied". */
    private fun pageAsksForCamera(): String {
        val container = WebViewContainer.Builder(host).setUrl("https://page.test/cam")
            .setAgentPermissionInterceptor(AniAgentWebPermissionInterceptor())
            .setPermissionCallback(object : ISystemCallback.PermissionCallback {
                override fun intercept(permission: String, message: String): Boolean {
                    asked = permission to message
                    // The callback always returns true and only records what it was given.
                    return true
                }
            })
            .build()
        // Stays none if the request is neither granted nor denied.
        var answer = "none"
        val request = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://page.test/")
            // Only the video-capture resource is requested, and the tests expect it to be reported
            // to the callback as Camera.
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<out String>?) { answer = "granted" }
            override fun deny() { answer = "denied" }
        }
        // The request goes straight to the web view's chrome client and is answered before this
        // call returns, so answer already holds the outcome.
        shadowOf(container.mJoJoBridgeWebView).webChromeClient!!.onPermissionRequest(request)
        return answer
    }

    @Test
    fun cameraWithoutTheAppsPermissionGoesToTheAppAndThePageIsRefused() {
        assertEquals("denied", pageAsksForCamera())
        assertEquals("https://page.test/cam" to "Camera", asked)
    }

    @Test
    fun cameraWithThePermissionButNoFeedbackConsentIsStillRefused() {
        // Holding the app's camera permission is not enough: the page is still denied, and the
        // callback still sees Camera.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("denied", pageAsksForCamera())
        assertEquals("Camera", asked?.second)
    }

    @Test
    fun locationIsLeftToTheAppsOwnPermission() {
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val container = WebViewContainer.Builder(host).setUrl("https://page.test/map")
            .setAgentPermissionInterceptor(AniAgentWebPermissionInterceptor()).build()
        var allowed: Boolean? = null
        // The callback receives the origin, the allow flag and the retain flag; only allow is
        // kept.
        shadowOf(container.mJoJoBridgeWebView).webChromeClient!!
            .onGeolocationPermissionsShowPrompt("https://page.test") { _, allow, _ -> allowed = allow }
        assertEquals(true, allowed)
    }
}
