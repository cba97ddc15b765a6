/*
 * Forwards each non-null page title to a callback, given in the constructor or by
 * setReceivedTitle, which sets it only when none is set yet.
 */
package com.jaltetro.lib.webview.client

import android.webkit.WebView

open class CommonWebChromeClient(private var receivedTitle: ((String)->Unit)?=null) : CustomChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        title?.let{
            receivedTitle?.invoke(title)
        }
    }

    fun setReceivedTitle(receivedTitle: (String)->Unit){
        if(this.receivedTitle == null){
            this.receivedTitle = receivedTitle
        }
    }
}
