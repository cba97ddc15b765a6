/*
 * Wraps a Java class as a declaration container whose equality and hash depend only on jClass.
 * moduleName plays no part in comparison or output.
 */
package kotlin.jvm.internal

/**
 * Class reference that works without Kotlin reflection.
 */
class ClassReference(override val jClass: Class<*>, private val moduleName: String) :
    ClassBasedDeclarationContainer {
    override fun equals(other: Any?): Boolean =
        other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return "$jClass (Kotlin reflection is not available)"
    }
}
