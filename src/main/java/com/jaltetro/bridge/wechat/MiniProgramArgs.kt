/*
 * Carries the parsed JSON arguments for openMiniProgram; path and type have defaults.
 */
package com.jaltetro.bridge.wechat

data class MiniProgramArgs(val originalId: String, val path: String? = null, val type: Int = 0)
