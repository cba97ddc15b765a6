/*
 * Serves RandomBase's draws from a java.util.Random that subclasses supply, and nextBits keeps the
 * top bits of one nextInt.
 */
package util.random

abstract class PlatformRandom : RandomBase() {

    abstract val javaRandom: java.util.Random

    override fun nextBits(bitCount: Int): Int =
        takeUpperBits(javaRandom.nextInt(), bitCount)

    override fun nextInt2(): Int = javaRandom.nextInt()

    override fun nextIntUntil(until: Int): Int = javaRandom.nextInt(until)
}
