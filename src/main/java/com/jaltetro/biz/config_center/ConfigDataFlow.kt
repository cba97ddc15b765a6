/*
 * Turns a flow of config responses into a flow of their payloads. collect wraps the downstream
 * collector so that each successful response passes on only its data. A failed response becomes a
 * NetworkErrorException carrying its message, which downstream error handling then catches.
 */
package com.jaltetro.biz.config_center

import android.accounts.NetworkErrorException
import com.google.gson.JsonElement
import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 配置数据获取
 *
 */
internal class ConfigDataFlow(private val upstream: Flow<ConfigResponseBean<JsonElement>>) :
    Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // 判断配置请求结果是否成功
        val newCollector = FlowCollector<ConfigResponseBean<JsonElement>> { value ->
            if (value.isSuccess()) {
                // Emitting suspends until the downstream collector has handled the payload.
                collector.emit(value.data)
            } else {
                // 此处导致运行异常，从而被下游异常捕获，再回调错误信息
                throw NetworkErrorException(value.message)
            }
        }
        upstream.collect(newCollector)
    }
}
