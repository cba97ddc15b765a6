/*
 * Shared names for the provider protocol: the method names passed to call() and the Bundle keys.
 * Several method constants also serve as the key for their own argument or reply, as
 * METHOD_SAVE_GRAY and METHOD_GET_GRAY do.
 */
@file:JvmName("UserInfoStoreProviderKt")

package cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider

import android.os.Bundle

/**
 * Appended to the package name, so package "a.b" gives authority "a.b.cn.ralneza.account.sdk".
 */
const val PROVIDER_AUTH = ".cn.ralneza.account.sdk"

const val METHOD_CHANGE_USER_INFO = "changeUserInfo"

const val METHOD_CHANGE_MARK = "changeMark"

const val METHOD_SAVE_GRAY = "saveGray"

const val KEY = "key"

const val VALUE = "value"

const val METHOD_GET_GRAY = "getGray"

const val METHOD_WIPE_OUT = "wipeOut"

const val METHOD_GET_MARK = "getMark"

const val METHOD_GET_USER_INFO = "getUserInfo"

const val METHOD_REGISTER_LISTENER = "registerListener"

const val METHOD_NOTIFY_FLOW_CHART_FINISH = "flowChartFinish"

const val METHOD_SAVE_STRING = "saveString"

const val METHOD_GET_STRING = "getString"

const val METHOD_NOTIFY_FLOW_CHART_FINISH_HAS_CALLBACK = "hasCallback"

/**
 * Used for both saves and lookups: VALUE is either the value to store or the default to fall back
 * on.
 */
fun createStringBundle(key: String, defaultValue: String): Bundle {
    val bundle = Bundle()
    bundle.putString(KEY, key)
    bundle.putString(VALUE, defaultValue)
    return bundle
}
