/*
 * Remembers the last key passed for each object and logs an error when the same non-empty key
 * arrives for that object twice in a row.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

object ObjectsExt {

    private val keyMap = hashMapOf<Any, String>()

    private fun Any.lastKeyEqual(key: String?): Boolean {
        return if (key.isNullOrEmpty()) {
            false
        } else {
            // put stores the new key and returns the previous one. So "a" then "a" matches, while
            // "a", "b", "a" never does.
            key == keyMap.put(this, key)
        }
    }

    fun logErrorWhenEquals(obj: Any, key: String?, reason: String) {
        if (obj.lastKeyEqual(key)) {
            AccountLogger.e(":微信CODE重复使用排查", "${obj.javaClass.simpleName} key $key reason $reason")
        }
    }
}
