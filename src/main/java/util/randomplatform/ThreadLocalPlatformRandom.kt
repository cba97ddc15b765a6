/*
 * Backs PlatformRandom with the calling thread's ThreadLocalRandom, and ranged draws call its
 * nextInt(from, until) directly instead of RandomBase's rejection loop.
 */
package util.randomplatform

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.PlatformRandom

class ThreadLocalPlatformRandom : PlatformRandom() {

    override fun nextIntRange(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override val javaRandom: Random get() = ThreadLocalRandom.current()
}
