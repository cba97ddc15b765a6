/*
 * String key-value storage contract; implementations decide persistence and what getString returns
 * for a missing key.
 */
package com.sysaro.push.core.internal.data

interface PushStorage {

    fun putString(key: String, value: String)


    fun getString(key: String): String
}
