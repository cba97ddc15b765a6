package com.jaltetro.lib.environment

/**
 * The one setting that points the app's hosts at a local stand-in server: the system property
 * `jojo.server` (e.g. http://127.0.0.1:8080). Unset, every host is the code's own.
 */
object EnvHost {
    const val PROPERTY = "jojo.server"

    /**
     * [own] with its scheme and host replaced by the setting's; a trailing "/" is kept.
     */
    fun host(own: String): String {
        val server = System.getProperty(PROPERTY)?.trimEnd('/')
        if (server.isNullOrEmpty()) return own
        return if (own.endsWith("/")) "$server/" else server
    }
}
