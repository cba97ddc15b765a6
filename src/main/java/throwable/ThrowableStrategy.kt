package throwable

/** How a suppressed exception is attached to its cause; the base form calls Throwable.addSuppressed when the platform has it. */
open class ThrowableStrategy {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        runCatching {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java).invoke(cause, exception)
        }
    }
}
