package util.random

import java.io.Serializable
import util.provider.RandomProvider

/**
 * Base class for random number generators.
 */
abstract class RandomBase {

    /**
     * The lower bound is 0, so until must be positive.
     */
    open fun nextIntUntil(until: Int): Int = nextIntRange(0, until)

    open fun nextIntRange(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val diff = until - from

        // Since from < until is enforced, a non-positive diff means the span overflowed;
        // Int.MIN_VALUE is a span of exactly 2^31 and can still be masked.
        return if (diff > 0 || diff == Int.MIN_VALUE) {
            // For a power of two, e.g. diff=8, the upper 3 bits give 0..7 with no bias.
            if (diff and -diff == diff) {
                // diff is a power of two
                val bitCount = fastLog2(diff)
                val bits = nextBits(bitCount)
                from + bits
            } else {
                var bits: Int
                var result: Int
                do {
                    // Shifting right by 1 leaves a non-negative 31-bit value, so the remainder is
                    // never negative.
                    bits = nextInt2() ushr 1
                    result = bits % diff
                } while (bits - result + (diff - 1) < 0)
                from + result
            }
        } else {
            // range wider than Int.MAX_VALUE: draw until the value falls inside it
            var rnd: Int
            do {
                rnd = nextInt2()
            } while (rnd !in from..until - 1)
            rnd
        }
    }

    /**
     * Returns an [Int] number from the random number generator.
     */
    abstract fun nextInt2(): Int

    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns the upper [bitCount] bits of [value] moved to the rightmost positions; all other bits are zero.
     * [bitCount] must be between 0 and 32.
     */
    protected fun takeUpperBits(value: Int, bitCount: Int): Int =
        if (bitCount == 0) 0 else (value ushr (32 - bitCount))

    /** Shared generator that delegates to the platform default implementation. */
    companion object RandomDefault : RandomBase(), Serializable {
        private val defaultImpl: RandomBase = RandomProvider.createDefault()

        internal fun checkRangeBounds(from: Int, until: Int) {
            if (from >= until) {
                throw IllegalArgumentException()
            }
        }

        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)
        override fun nextInt2(): Int = defaultImpl.nextInt2()

        override fun nextIntUntil(until: Int): Int = defaultImpl.nextIntUntil(until)

        override fun nextIntRange(from: Int, until: Int): Int = defaultImpl.nextIntRange(from, until)
    }

    /**
     * For example, 8 has 28 leading zeros, so 32 - 1 - 28 = 3.
     */
    private fun fastLog2(value: Int): Int = Int.SIZE_BITS - 1 - value.countLeadingZeroBits()
}
