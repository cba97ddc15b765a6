/*
 * Marks functions that BridgeApi may dispatch to when the method name matches.
 */
package com.jaltetro.bridge.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ApiEndpoint
