/*
 * Host-supplied source for the agreed flag, read in preference to local storage.
 */
package com.jaltetro.lib.privacy.build

/**
 * @description 代理是否同意的拦截
 */
interface IAgreeIntercept {
    fun isAgree(): Boolean
    fun setAgree(agree: Boolean)
}
