/*
 * Builds a single T lazily, using double-checked locking on a volatile field. Only the first
 * argument passed to getInstance is used, and later arguments are ignored.
 */
package com.jaltetro.lib.downloader.ktx.single

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)?
    @Volatile
    private var instance: T? = null

    init {
        this.creator = creator
    }

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // The creator is dropped after its one use, so anything it captured can be
                // collected.
                creator = null
                created
            }
        }
    }
}
