/*
 * Persists one A/B bucket tag in InfoManager.kv and creates it at random on the first read.
 */
package com.jaltetro.lib.info

import java.util.Random
import timber.log.Timber

object InfoAbTagUtil {
    private val pattern = "ABTag_[\\d]".toRegex()
    private const val KEY_USER_AB_TAG = "info_key_user_ab_tag"

    fun getABTag(): String {
        val manager = InfoManager
        var tagValue = manager.kv.getString(KEY_USER_AB_TAG, null)
        if (tagValue.isNullOrEmpty()) {
            // nextInt(10) gives 0 to 9, so 3 yields ABTag_3; the put below keeps it for later
            // calls.
            tagValue = "ABTag_${Random().nextInt(10)}"
        }
        manager.kv.putString(KEY_USER_AB_TAG, tagValue)
        return tagValue
    }

    fun setABTag(abTag: String){
        if (abTag.isEmpty()){
            Timber.w("abTag为空")
            return
        }
        // matches needs the whole string to fit, so ABTag_12 is rejected.
        if (!pattern.matches(abTag)){
            Timber.w("非法的ABTatg: $abTag")
            return
        }
        InfoManager.kv.putString(KEY_USER_AB_TAG, abTag)
    }
}
