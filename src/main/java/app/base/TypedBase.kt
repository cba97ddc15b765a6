package app.base

/** Base of the object types: holds the class the type stands for. */
open class TypedBase<T>(val type: Class<T>)
