package util.provider

import util.random.RandomBase
import util.randomplatform.ThreadLocalPlatformRandom

object RandomProvider {
    /** The default generator: the platform's per-thread java.util.concurrent.ThreadLocalRandom. */
    fun createDefault(): RandomBase = ThreadLocalPlatformRandom()
}
