/*
 * Wraps a single nullable flag, so null, true and false are three distinct states.
 */
package com.jaltetro.biz.login.api.response

data class BindInfoBean(
    val followDefaultWechatMp: Boolean?
)
