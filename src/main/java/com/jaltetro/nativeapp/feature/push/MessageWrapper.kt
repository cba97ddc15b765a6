package com.jaltetro.nativeapp.feature.push

import java.util.HashMap

/**
 * Every field is nullable and defaults to null, so a partial payload still builds a wrapper.
 * Callers must null-check each field.
 */
data class MessageWrapper(
    // 消息跳转类型
    var actionType: String? = null,
    //　数据用途
    var pushServer: String? = null,
    // 用来区分跳转信息的data
    var data: HashMap<String, String>? = null,
    // 通道
    var channel: String? = null,
    // 消息Id
    var msgId: String? = null,
    // maybe null
    var title: String? = null,
    // maybe null
    var body: String? = null
)
