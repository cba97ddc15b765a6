package app.factory

import app.function.Function0

/** ObjectFactory's work, done by Kotlin's lazy. */
object FactoryImpl {
    private class KotlinLazy(private val delegate: kotlin.Lazy<Any?>) : Lazy {
        override val value: Any? get() = delegate.value

        override fun isInitialized(): Boolean = delegate.isInitialized()

        override fun toString(): String = delegate.toString()
    }

    @JvmStatic
    fun create(source: Source, factory: Function0): Lazy =
        KotlinLazy(lazy(LazyThreadSafetyMode.valueOf(source.name)) { factory.invoke() })

    /** Synchronized on scope (or on the Lazy itself when scope is null). */
    @JvmStatic
    fun createFor(scope: Any?, factory: Function0): Lazy = KotlinLazy(lazy(scope) { factory.invoke() })

    @JvmStatic
    fun createDefault(factory: Function0): Lazy = KotlinLazy(lazy { factory.invoke() })
}
