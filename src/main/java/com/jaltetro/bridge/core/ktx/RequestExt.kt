package com.jaltetro.bridge.core.ktx

import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.bridge.base.GameResponseCallback
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.mediator.base.AndroidMediator
import timber.log.Timber

const val JOJO_SCHEME = "jojo://"

/**
 * 统一消息通道请求
 * @param moduleName 模块名称
 * @param methodName 方法名称
 * @param o 请求参数
 * @param callback 回调接口
 */
fun request(
    engineType: MediatorInterface.GameEngineType,
    packageName: String,
    moduleName: String,
    methodName: String,
    o: Any? = null,
    callback: GameResponseCallback,
) {
    val url = "$JOJO_SCHEME$packageName.$moduleName/$methodName"
    // A null argument is sent as "{}", not as null.
    val content = o?.let { GsonUtils.toJson(it) } ?: "{}"

    Timber.d("Bridge==>> request:$url")

    AndroidMediator.getInstance().nativeInvokeGame(engineType, url, content, callback)
}
