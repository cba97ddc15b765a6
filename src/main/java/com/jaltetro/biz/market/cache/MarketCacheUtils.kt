/*
 * Keeps process-wide market state in one singleton: page JSON in a memory map, optionally
 * AES-encrypted into MMKV, plus one current MarketCacheBean and accumulated user tags. Reads try
 * memory first, then decrypt the MMKV copy, so only mode 1 entries survive a restart. initialize
 * must run before any call that touches marketMMKV.
 */
package com.jaltetro.biz.market.cache

import android.content.Context
import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.market.jsDataError
import com.jaltetro.biz.market.jsDataSuccess
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object MarketCacheUtils {

    // 记录一些页面数据
    private val mCachePageData: MutableMap<String, JSONObject> = mutableMapOf();


    private var mCurrentMarketCache: MarketCacheBean ?= null;


    /**
     * Fetched on each access; clearPageData wipes every key in this instance.
     */
    private val marketMMKV: MMKV get() = MMKV.defaultMMKV(1, "market_cache")

    private val mUserTags: MutableMap<String, String> = mutableMapOf()

    /**
     * Its bytes are the AES key for both cachePageData and readPageData, so both must agree.
     */
    private const val CACHE_SECRET = "CACHE_SECRET_KEY";

    /**
     * 记录页面数据，mode 为 1 时加密后持久化
     */
    @JvmStatic
    fun cachePageData(id: String, jsonObject: JSONObject?, mode:Int = 0): JoJoJsDataBean {
        if (jsonObject == null){
            return jsDataError("储存信息不能为空");
        }
        // Kept in memory even if the later encryption or write fails.
        mCachePageData[id] = jsonObject; // 方便之后读取
        if (mode == 1){
            try {
                val encryptedBytes = EncryptUtils.encryptAES(jsonObject.toString().toByteArray(Charsets.UTF_8),
                    CACHE_SECRET.toByteArray(Charsets.UTF_8) , "AES/ECB/PKCS5Padding", null)
                marketMMKV.encode(id, encryptedBytes); // 存入这个id 的数据，实现持久化
                return jsDataSuccess();
            }catch (e: Exception){
                return jsDataError("${e.message ?: "400-数据存储失败，加密阶段报错"}");
            }
        }
        return jsDataSuccess();
    }

    @JvmStatic
    fun readPageData(id: String): JoJoJsDataBean {
        if (mCachePageData.containsKey(id)){
            // A memory hit wins and returns the object's JSON text.
            return jsDataSuccess("${mCachePageData[id]}");
        }else{
            // 内存中没有时从持久化缓存中读取并解密
            val byteSource = marketMMKV.decodeBytes(id);
            if (byteSource == null){
                // Absent everywhere still counts as success, with no data.
                return jsDataSuccess();
            }
            try {
                val resultBytes = EncryptUtils.decryptAES(byteSource,
                    CACHE_SECRET.toByteArray(Charsets.UTF_8)  , "AES/ECB/PKCS5Padding", null)
                return jsDataSuccess(String(resultBytes, Charsets.UTF_8))
            }catch (e: Exception){
                return jsDataError("${e.message ?: "400-读取数据失败,解密阶段报错"}");
            }

        }
    }

    @JvmStatic
    fun clearPageData(): JoJoJsDataBean {
        mCachePageData.clear();
        marketMMKV.clearAll();
        return jsDataSuccess();
    }


    @JvmStatic
    fun initialize(context: Context){
        MMKV.initialize(context);
    }

    @JvmStatic
    fun getMarketCacheBean(): MarketCacheBean?{
        return mCurrentMarketCache;
    }

    @JvmStatic
    fun getMarketCacheBeanJson(): String?{
        return mCurrentMarketCache?.let {
            GsonUtils.toJson(it);
        };
    }

    @JvmStatic
    fun putMarketUserInfoBean(userInfo: UserInfo){
        val currentMarketCache = getMarketCacheBean(); // 原来的
        val previous = getUserTags();
        val userTag = userInfo.userTag;
        if (userTag != null) {
            // Overwrites the caller's abTag with the recorded one or an empty string, e.g.
            // recorded B plus incoming {abTag=A, vip=1} gives {abTag=B, vip=1}.
            userTag["abTag"] = previous?.get("abTag") ?:"";
        }
        val putUserInfo = userInfo.copy( userTag = userInfo.userTag )
        val newUserTag = userInfo.userTag
        if (newUserTag != null) {
            putUserTags(newUserTag)
        }
        // Without a current bean, only the tags are kept and the user is dropped.
        currentMarketCache?.let {
            putMarketCacheBean(currentMarketCache.copy(
                userInfo = putUserInfo,
            ))
        }
    }

    @JvmStatic
    fun putMarketCacheBean(marketCacheBean: MarketCacheBean){
        mCurrentMarketCache = marketCacheBean;
    }

    fun getMallOrientation(): Int{
        // Yields 0 only when landscape equals the string "true"; Boolean true, a missing key or no
        // bean give 1.
        return if(getMarketCacheBean()?.customParameters?.get("landscape")?.let {
                it == "true"
            } == true ){
            0;
        }else{
            1;
        }
    }

    fun removeMarketCacheBean(){
        // Page data is untouched; only the bean and tags reset.
        mUserTags.clear();
        mCurrentMarketCache = null;
    }

    // 用户标签
    @JvmStatic
    fun putUserTags(tags: Map<String, String>){
        if (tags.isNotEmpty()){
            mUserTags.putAll(tags)
        }
    }
    fun getUserTags(): Map<String, String>? {
        // Empty reads as null, which makes putMarketUserInfoBean set abTag to empty.
        return  mUserTags.ifEmpty {
            null
        };
    };
}
