/*
 * Carries the caller's market settings; ShopUtil reads the url, title, env, product key and
 * secret, and userTag fields, all of which are nullable.
 */
package com.jaltetro.bridge.market

data class MarketArgs(
    val env : Int?,
    val url : String?,
    val title : String?,
    val productKey : String?,
    val productSecret : String?,
    val adPosition : String?,// 广告位id
    val isAgreeProtocol : Boolean?,
    val token : String?,
    val userId : String?,
    val name : String?,
    val avatar : String?,
    val phoneNum : String?,
    val userTag : Map<String, String>?
)
