/*
 * Keeps the signed-in user's data in CacheUtils' shared MMKV store, along with an in-memory parsed
 * copy. cacheUserInfo saves the raw JSON, then parses it with Gson and copies the token and user
 * id into their own keys. getUserToken and getUserId read those keys directly, while getUserInfo
 * parses the JSON lazily and keeps the result. clearUserCache resets the memory copy and all three
 * keys. The file also assigns each install a persistent AB tag.
 */
package com.jaltetro.nativeapp.util.cache

import android.text.TextUtils
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV
import timber.log.Timber

object UserCache {
    private fun getCalculateMMKV(): MMKV = CacheUtils.getCalculateMMKV()

    /**
     * 缓存用户数据
     */
    @JvmStatic
    fun cacheUserInfo(json: String) {
        //缓存原始账号数据
        getCalculateMMKV().encode("USER_INFO", json)
        // The raw JSON is already stored before parsing. If fromJson throws, the memory copy and
        // the token and id keys keep their earlier values.
        try {
            //转换bean
            this.userInfo = json.let { GsonUtils.fromJson(it, UserPackInfo::class.java) }
            //缓存用户token
            this.userInfo?.authInfo?.authToken?.let {
                getCalculateMMKV().encode("USER_TOKEN", it)
            }
            // A missing token or id leaves the previously stored key untouched rather than
            // removing it.
            this.userInfo?.userInfo?.id?.let {
                getCalculateMMKV().encode("USER_ID", it)
            }

        } catch (e: Exception) {
            Timber.e("登录用户数据异常:$e")
        }
    }

    /**
     * 清除用户数据
     */
    @JvmStatic
    fun clearUserCache() {
        // The memory copy is cleared as well, so getUserInfo can't return the old user.
        userInfo = null
        getCalculateMMKV().remove("USER_INFO")
        getCalculateMMKV().remove("USER_TOKEN")
        getCalculateMMKV().remove("USER_ID")
    }

    /**
     * 用户数据bean
     */
    private var userInfo: UserPackInfo? = null
    @JvmStatic
    fun getUserId(): String? {
       return getCalculateMMKV().decodeString("USER_ID", null)
    }
    @JvmStatic
    fun getUserInfo(): UserPackInfo? {
        // The data is reparsed after process start or clearUserCache. A missing USER_INFO returns
        // null. A parse failure is logged and also returns null, leaving userInfo null so the next
        // call retries.
        if (userInfo == null) {
            val userJson =
                getCalculateMMKV().decodeString("USER_INFO", null) ?: return null
            try {
                //转换bean
                userInfo = userJson.let { GsonUtils.fromJson(it, UserPackInfo::class.java) }
                return userInfo
            } catch (e: Exception) {
                Timber.e("获取用户数据异常:$e")
            }
        } else {
            return userInfo
        }
        return null
    }

    @JvmStatic
    fun getUserInfoJson(): String? {
        return getCalculateMMKV().decodeString("USER_INFO", null)
    }

    /**
     * 获取用户token
     */
    @JvmStatic
    fun getUserToken(): String? {
        return getCalculateMMKV().decodeString("USER_TOKEN", null)
    }

    @JvmStatic
    fun isUserLogin(): Boolean {
        val userToken = getUserToken()
        // Login is judged only by the stored token; a null or empty token counts as logged out.
        return !TextUtils.isEmpty(userToken)
    }

    /**
     * 获取abTag
     */
    fun getAbTag(): String {
        // orEmpty turns a null from MMKV into "".
        return getCalculateMMKV().decodeString("ABTag", "").orEmpty()
    }

    /**
     * 初始化abTag
     */
    fun initAbTag() {
        val abTag = getCalculateMMKV().decodeString("ABTag")
        Timber.d("Calculate  abTag: $abTag")
        val isEmpty = abTag.isNullOrEmpty()
        if (isEmpty) {
            // One of ten tags, ABTag_0 to ABTag_9, is chosen; a draw of 3 gives "ABTag_3". It is
            // written only when no tag exists, so it stays fixed across launches.
            val random = (0..9).random()  // 包含0和9的随机数
            val tag = "ABTag_${random}"
            getCalculateMMKV().encode("ABTag", tag)
        }
    }
}
