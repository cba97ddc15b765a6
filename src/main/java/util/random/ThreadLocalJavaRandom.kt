package util.random

import java.util.Random

/** One java.util.Random per thread. */
internal class ThreadLocalJavaRandom : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
