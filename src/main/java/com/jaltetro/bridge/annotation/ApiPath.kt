package com.jaltetro.bridge.annotation

/**
 * api address.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiPath(val path: String)
