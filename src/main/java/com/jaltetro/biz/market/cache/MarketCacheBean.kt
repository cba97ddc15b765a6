/*
 * Holds the current market session: credentials, user, ad position and free-form parameters, each
 * nullable with defaults.
 */
package com.jaltetro.biz.market.cache

data class MarketCacheBean(
    val mallId: String ?= null,
    val productKey: String ?= null,
    val productSecret: String ?= null,
    val isAgreeProtocol: Boolean ?= false,
    val userInfo: UserInfo ?= null,
    val adPosition:String ?= "mall",
    val customParameters: Map<String,Any> ?= mutableMapOf()
);
