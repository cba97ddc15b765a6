package app.factory

/** A value made on first read by the factory it was created with. */
interface Lazy {
    val value: Any?

    fun isInitialized(): Boolean
}
