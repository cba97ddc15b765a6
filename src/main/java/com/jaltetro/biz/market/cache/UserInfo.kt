/*
 * User record kept in MarketCacheBean; userTag is mutable so MarketCacheUtils can write abTag into
 * it.
 */
package com.jaltetro.biz.market.cache

data class UserInfo(
    val userId: String,
    val name: String,
    val avatar: String,
    val phoneNum: String,
    val token: String ,
    val authToken: String ,
    val userTag: MutableMap<String,String>? = null
);
