/*
 * Gets javaRandom from ThreadLocalJavaRandom storage on every access instead of holding one
 * instance.
 */
package util.random

import java.util.Random

class ThreadStorageRandom : PlatformRandom() {
    private val storage = ThreadLocalJavaRandom()
    override val javaRandom : Random get() = storage.get()
}
