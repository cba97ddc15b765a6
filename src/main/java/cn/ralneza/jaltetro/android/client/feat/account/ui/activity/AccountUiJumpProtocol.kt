/*
 * Defines the request codes and the user-info result extra shared by the account UI screens, plus
 * a check for whether an activity result belongs to them.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity

import android.content.Intent

const val LOGIN_USER_INFO_KEY = "userInfo"
const val LOGIN_REQUEST_CODE = 1212
const val BIND_WECHAT_REQUEST_CODE = 1213
const val BIND_PHONE_REQUEST_CODE = 1214
const val UNBIND_WECHAT_REQUEST_CODE = 1215
const val UNBIND_PHONE_REQUEST_CODE = 1216
const val CHANGE_WECHAT_REQUEST_CODE = 1217
const val CHANGE_PHONE_REQUEST_CODE = 1218
/**
 * 注销界面
 */
const val LOGOFF_PAGE_REQUEST_CODE = 1219
/**
 * 解绑华为页面
 */
const val UNBIND_HW_REQUEST_CODE = 1220
/**
 * 账户管理页面
 */
const val ACCOUNT_MANAGER_REQUEST_CODE = 1300

fun createUserinfoIntent(userInfo: String) = Intent().apply {
    putExtra(LOGIN_USER_INFO_KEY, userInfo)
}

/**
 * 是否为ui模块发起的请求
 */
fun Int.isAccountUiRequest(): Boolean {
    // Matches 1212 to 1218 and 1300; the logoff (1219) and unbind-HW (1220) codes return false.
    return when (this) {
        LOGIN_REQUEST_CODE, BIND_WECHAT_REQUEST_CODE, BIND_PHONE_REQUEST_CODE,
        UNBIND_WECHAT_REQUEST_CODE, UNBIND_PHONE_REQUEST_CODE, CHANGE_WECHAT_REQUEST_CODE,
        CHANGE_PHONE_REQUEST_CODE, ACCOUNT_MANAGER_REQUEST_CODE ->
            true
        else ->
            false
    }
}
