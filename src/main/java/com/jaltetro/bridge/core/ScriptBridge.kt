/*
 * Contract for handing a caller, a script string and a sync flag to an implementation.
 */
package com.jaltetro.bridge.core

/**
 * 脚本调用桥
 */
interface ScriptBridge<T> {
    fun invoke(caller: T, script: String, sync: Boolean)
}
