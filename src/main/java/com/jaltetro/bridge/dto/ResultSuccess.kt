/*
 * MediatorResult whose code is always SUCCESS; message defaults to ok and reCall to true.
 */
package com.jaltetro.bridge.dto

class ResultSuccess :MediatorResult{

    val code = "SUCCESS" //默认的结果类型

    constructor(message: String?="ok", reCall: Boolean?=true, data: Any? = null):super(message, reCall, data)

}
