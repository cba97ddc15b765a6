package com.jaltetro.bridge.core

/**
 * 脚本调用桥
 */
interface ScriptBridge {
    /**
     * Both caller and script may be null.
     */
    fun invoke(caller: Any?, script: String?, sync: Boolean)
}
