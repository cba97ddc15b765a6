/*
 * Immutable data class holding a value, its res_sn and a recycle flag.
 */
package com.jaltetro.bridge.dto

data class Result(val value:Any?,val res_sn:String,val  recycle:Boolean)
