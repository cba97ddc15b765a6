/*
 * MediatorResult whose code is always ERROR; reCall defaults to true and data to null.
 */
package com.jaltetro.bridge.dto

class ResultError :MediatorResult{

    val code = "ERROR" //默认的结果类型

    constructor(msg: String, reCall: Boolean?=true, data: Any? = null):super(msg, reCall, data)
}
