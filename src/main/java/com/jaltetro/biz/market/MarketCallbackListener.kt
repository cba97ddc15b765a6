/*
 * Receives the outcome of opening a market: success, failure code, or login interception.
 */
package com.jaltetro.biz.market

interface MarketCallbackListener {
    fun onMarketOpenSuccess()
    fun onMarketOpenFail(code: String)
    fun onLoginStateInterceptor()
}
