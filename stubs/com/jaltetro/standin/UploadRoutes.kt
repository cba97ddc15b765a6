// Stand-in server endpoints of the upload strategy service and the object store (part of StandInServer, which stands in for the maker's servers).
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Object key → the stored file (as the server read it: text). */
val storedObjects = ConcurrentHashMap<String, String>()

internal fun uploadRoutes(server: StandInServer) {
    // Upload strategies: a signed-in caller (user token header) gets a form policy for a new object key.
    val strategy = StandInServer.Endpoint { call ->
        val token = call.accountToken()
        val ext = call.json().get("ext")?.asString.orEmpty()
        when {
            token.isEmpty() -> Reply.json(mapOf("code" to "FAIL", "status" to 1001, "message" to "鉴权认证信息无效"))
            ext.isEmpty() -> Reply.json(mapOf("code" to "FAIL", "message" to "ext is required"))
            else -> {
                val key = "${call.path.substringAfterLast('/')}/${UUID.randomUUID()}$ext"
                val base = server.baseUrl
                Reply.json(mapOf("code" to "SUCCESS", "data" to mapOf(
                    "ossUrl" to "$base/oss/$key",
                    "unifiedUploadPolicy" to mapOf("httpMethod" to "POST", "httpUrl" to "$base/oss/",
                        "formFileFieldName" to "file", "dynamicFormTextField" to mapOf("key" to key)))))
            }
        }
    }
    server.route("/api/gauss/v1/user-answer-photo-upload-strategies", strategy)
    server.route("/api/v2/ds/upload-policies/client-log", strategy)
    server.route("/api/ds/upload-policies/client-log", strategy)
    // The object store: a form POST stores the file part under the form's key; GET serves it back.
    server.route("/oss/") { call ->
        if (call.method == "GET") {
            storedObjects[call.path.removePrefix("/oss/")]?.let { Reply(200, it.toByteArray(), "application/octet-stream") }
                ?: Reply.json(mapOf("code" to 404, "message" to "no such object"), 404)
        } else {
            val boundary = "--" + call.header("content-type")!!.substringAfter("boundary=")
            val parts = call.body.split(boundary).map { it.substringAfter("\r\n\r\n", "").removeSuffix("\r\n") to it.substringBefore("\r\n\r\n") }
            val key = parts.firstOrNull { it.second.contains("name=\"key\"") }?.first
            val file = parts.firstOrNull { it.second.contains("name=\"file\"") }?.first
            if (key.isNullOrEmpty() || file == null) Reply.json(mapOf("code" to 400, "message" to "key and file are required"), 400)
            else { storedObjects[key] = file; Reply(204, ByteArray(0)) }
        }
    }
}
