package app.function

/** A factory of one value, called without arguments. */
fun interface Function0 {
    fun invoke(): Any?
}
