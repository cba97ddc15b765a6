package app.factory

/** How threads share the first call of a Lazy's factory (kotlin.LazyThreadSafetyMode's names). */
enum class Source {
    SYNCHRONIZED, PUBLICATION, NONE
}
