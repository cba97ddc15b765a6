package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

/**
 * Declaration container backed by a Java class.
 */
interface ClassBasedDeclarationContainer : KDeclarationContainer {
    /**
     * ClassReference equality and hashing depend on this class alone.
     */
    val jClass: Class<*>
}
