/*
 * Lazily builds one instance with double-checked locking: the volatile read skips the lock once
 * the instance is set, and the creator runs once under it.
 */
package cn.ralneza.android.core.base.util.ktx.single

open class SingletonThreeArgsHolder<out T, in A, in B, in C>(creator: (A, B, C) -> T) {
    private var creator: ((A, B, C) -> T)? = creator
    @Volatile
    private var instance: T? = null

    /** The first call creates the instance; later arguments are ignored. */
    fun getInstance(arg0: A, arg1: B, arg2: C): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg0, arg1, arg2).also {
                instance = it
                // Drops the lambda and whatever it captures once it can no longer run.
                creator = null
            }
        }
    }
}
