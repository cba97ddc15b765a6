/*
 * Runtime-retained marker for function parameters, so reflection can detect it.
 */
package com.jaltetro.bridge.annotation

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ApiData
