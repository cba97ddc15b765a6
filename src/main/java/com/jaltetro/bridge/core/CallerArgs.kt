/*
 * Immutable bundle of an engine type plus the package, module and method names identifying a
 * caller.
 */
package com.jaltetro.bridge.core

import com.jaltetro.bridge.base.MediatorInterface

data class CallerArgs(
    val engineType: MediatorInterface.GameEngineType,
    val packageName: String,
    val moduleName: String,
    val methodName: String,
)
