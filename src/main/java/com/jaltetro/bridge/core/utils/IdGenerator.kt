package com.jaltetro.bridge.core.utils

import java.util.UUID

/**
 * Returns a random UUID with its dashes removed, which leaves 32 hexadecimal characters.
 */
object IdGenerator {
    @JvmStatic
    fun generatorId(): String {
        val uuid = UUID.randomUUID().toString()
        return uuid.replace("-", "")
    }
}
