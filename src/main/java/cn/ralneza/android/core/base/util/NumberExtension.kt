package cn.ralneza.android.core.base.util

import java.math.BigInteger

/**
 * Formats a Long as an unsigned 64-bit decimal by adding 2^64 to negatives, so -1 becomes
 * 18446744073709551615.
 */
fun Long.long2UnsignedLongString(): String {
    val unsignedLongMax = BigInteger.ONE.shiftLeft(64) // 2^64
    val unsignedLongValue = BigInteger.valueOf(this).let {
        if (it.signum() < 0) it.add(unsignedLongMax) else it
    }
    return unsignedLongValue.toString()
}
