/*
 * Holds the switch that makes back handling consult the page's goBack reply.
 */
package com.jaltetro.lib.webview.inter

interface IJsBackInterceptorSet {

    /**
     * 该值为true时才会拦截h5带过来的goBack值，true回退、false不回退
     */
    var isJSBackIntercept: Boolean

}
