package util.random

import java.io.Serializable

class XorShiftRandom : RandomBase, Serializable {

    private var x: Int
    private var y: Int
    private var z: Int
    private var w: Int
    private var v: Int
    private var addend: Int

    /**
     * Creates a `XorShiftRandom` instance from five state values and an [addend].
     *
     * @param seed1 the first state value.
     * @param seed2 the second state value.
     * @param seed3 the third state value.
     * @param seed4 the fourth state value.
     * @param seed5 the fifth state value.
     * @param addend the initial value of the counter added to each output.
     *
     * @throws IllegalArgumentException if all five state values are zero.
     */
    constructor(seed1: Int, seed2: Int, seed3: Int, seed4: Int, seed5: Int, addend: Int) {
        // Checks the OR of all five, so one non-zero seed suffices; an all-zero state would output
        // only the addend sequence.
        if (seed1 or seed2 or seed3 or seed4 or seed5 == 0) {
            throw IllegalArgumentException("Initial state must have at least one non-zero element.")
        }
        x = seed1
        y = seed2
        z = seed3
        w = seed4
        v = seed5
        this.addend = addend

        // Mixes the seeds through 64 steps so the first returned value is not a simple function of
        // them.
        for (i in 0 until 64) nextInt2() // discard the first 64 outputs
    }

    /**
     * Creates a `XorShiftRandom` instance from two seed values; the remaining state is derived from them.
     *
     * @param seed the first seed value.
     * @param seed2 the second seed value.
     */
    constructor(seed: Int, seed2: Int) : this(seed, seed2, 0, 0, seed.inv(), (seed shl 10) xor (seed2 ushr 4))

    /**
     * Takes the upper bits of each output.
     */
    override fun nextBits(bitCount: Int): Int = takeUpperBits(nextInt2(), bitCount)


    override fun nextInt2(): Int {
        var t = x
        t = t xor (t ushr 2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        t = t xor (t shl 1) xor v0 xor (v0 shl 4)
        v = t
        // The counter grows by 362437 per call, wrapping on overflow, and is added to the xorshift
        // output.
        addend += 362437
        t = t + addend
        return t
    }

    private companion object
}
