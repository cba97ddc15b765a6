/*
 * Source-only marker annotation for functions and parameters, with no runtime effect.
 */
package com.jaltetro.lib.environment

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class EnvEnum()
