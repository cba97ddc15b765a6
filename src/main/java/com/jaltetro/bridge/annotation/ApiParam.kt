/*
 * Runtime-retained parameter annotation that carries a name, which reflection can read.
 */
package com.jaltetro.bridge.annotation

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ApiParam(
    /**
     * parameter name.
     */
    val name: String
)
