// Stand-in server endpoints of the config centre, the version service and the file (CDN) host
// (part of StandInServer, which stands in for the maker's servers).
package com.jaltetro.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jaltetro.standin.StandInServer.Call
import com.jaltetro.standin.StandInServer.Reply
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the upgrade area's endpoints hold: config entries (from standin/config-entries.json), and releases and the
 * files FileHost serves (from standin/releases.json, each file's text as its bytes).
 */
object UpgradeStandIn {
    /** One config entry: it answers a query for [configKey] whose dimensions include all of [dimensions]. */
    data class ConfigEntry(val configKey: String, val configValue: Any?, val dimensions: Map<String, String>? = null)

    /**
     * A release of the app: its full package and patches from older packages (keyed by the older package's MD5),
     * each a file name under /files/. A declared MD5 is announced as is; else the MD5 of the file held.
     */
    data class Release(
        val version: String, val code: Int, val message: String, val forceUpdate: Boolean = false,
        val packageFile: String, val patches: Map<String, String> = emptyMap(),
        val declaredPackageMd5: String? = null, val declaredPatchMd5: String? = null,
    )

    val configs = CopyOnWriteArrayList<ConfigEntry>(
        UpgradeStandIn::class.java.getResourceAsStream("/standin/config-entries.json")?.reader()?.use {
            Gson().fromJson<List<ConfigEntry>>(it, object : TypeToken<List<ConfigEntry>>() {}.type)
        }.orEmpty()
    )
    private class Shipped(val releases: List<Release>, val files: Map<String, String>)

    private val shipped = UpgradeStandIn::class.java.getResourceAsStream("/standin/releases.json")?.reader()?.use {
        Gson().fromJson(it, Shipped::class.java)
    }
    val releases = CopyOnWriteArrayList<Release>(shipped?.releases.orEmpty())
    val files = ConcurrentHashMap<String, ByteArray>(shipped?.files.orEmpty().mapValues { it.value.toByteArray() })

    /** A host that has not answered yet: a file named here is answered once the test takes its name out. */
    val held: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun md5(bytes: ByteArray): String = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }

    /** "4.46.0" < "4.47.0": compared part by part as numbers. */
    fun newer(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    fun latestAbove(version: String) = releases.filter { newer(it.version, version) }.maxWithOrNull { a, b ->
        if (newer(a.version, b.version)) 1 else if (a.version == b.version) 0 else -1
    }
}

private fun ok(data: Any?) = Reply.json(mapOf("code" to "SUCCESS", "message" to "ok", "data" to data))

/** The entries for the call's configKey that its dimensions satisfy, the most specific first. */
private fun matches(call: Call, key: String): List<UpgradeStandIn.ConfigEntry> = UpgradeStandIn.configs
    .filter { e -> e.configKey == key && e.dimensions.orEmpty().all { (k, v) -> call.query[k] == v } }
    .sortedByDescending { it.dimensions.orEmpty().size }

private fun view(e: UpgradeStandIn.ConfigEntry) = mapOf("configKey" to e.configKey, "configValue" to e.configValue)

/** Files are fetched from FileHost, which spells its header names as the CDN does (it answers from the /files/ route). */
private fun fileUrl(name: String) = "${FileHost.baseUrl}/files/$name"

internal fun upgradeRoutes(server: StandInServer) {
    val single = StandInServer.Endpoint { call ->
        val key = call.query["configKey"].orEmpty()
        matches(call, key).firstOrNull()?.let { ok(view(it)) }
            ?: Reply.json(mapOf("code" to "CONFIG_NOT_FOUND", "message" to "no config for key '$key'"))
    }
    val list = StandInServer.Endpoint { call ->
        ok(call.query["configKey"].orEmpty().split(',').mapNotNull { matches(call, it.trim()).firstOrNull()?.let(::view) })
    }
    val rules = StandInServer.Endpoint { call ->
        val all = matches(call, call.query["configKey"].orEmpty()).map(::view)
        ok(call.query["ruleCount"]?.toIntOrNull()?.let { all.take(it) } ?: all)
    }
    server.route("/api/nuwa/config/getConfig", single)
    server.route("/api/nuwa/content/getSingleAdContent", single)
    server.route("/api/nuwa/config/getConfigList", list)
    server.route("/api/nuwa/content/getPositionsAdContent", list)
    server.route("/api/nuwa/config/getRuleList", rules)
    server.route("/api/nuwa/content/getMultipleAdContent", rules)
    server.route("/api/nuwa/content/v2/getContent", rules)

    // Config-centre version check (v1): the newest release above the version the app names in its headers.
    server.route("/api/nuwa/config/getVersionUpdate") { call ->
        val appVersion = call.header("tm-useragent-productversion").orEmpty()
        ok(UpgradeStandIn.latestAbove(appVersion)?.let {
            mapOf("id" to it.code, "name" to it.version, "remark" to it.message, "platform" to "Android",
                "channel" to "", "url" to fileUrl(it.packageFile),
                "updateType" to mapOf("name" to if (it.forceUpdate) "FORCE" else "NORMAL",
                    "value" to if (it.forceUpdate) 1 else 0, "dsc" to it.message))
        })
    }
    // Version service: the newest release above the app's version, with a patch when one is made from the
    // package the app has (its MD5); the app's own version when nothing is newer.
    server.route("/api/nuwa/version/v2/checkUpdate") { call ->
        val body: JsonObject = call.json()
        val appVersion = body.get("version")?.asString.orEmpty()
        val release = UpgradeStandIn.latestAbove(appVersion)
            ?: return@route ok(mapOf("version" to appVersion, "code" to body.get("code")?.asString))
        val full = UpgradeStandIn.files[release.packageFile]
        val patch = release.patches[body.get("md5")?.asString.orEmpty().uppercase()]
        ok(mapOf(
            "version" to release.version, "code" to release.code.toString(), "message" to release.message,
            "forceUpdate" to release.forceUpdate, "title" to "发现新版本",
            "channelPackageUrl" to fileUrl(release.packageFile),
            "channelPackageMd5" to (release.declaredPackageMd5 ?: full?.let(UpgradeStandIn::md5)),
            "patchPackageUrl" to patch?.let { fileUrl(it) },
            "patchPackageMd5" to patch?.let { release.declaredPatchMd5 ?: UpgradeStandIn.files[it]?.let(UpgradeStandIn::md5) },
        ))
    }
    // The file host: packages, patches and game resources, with byte ranges for resumed downloads.
    server.route("/files/") { call ->
        val name = call.path.removePrefix("/files/")
        val bytes = UpgradeStandIn.files[name] ?: return@route Reply.json(mapOf("code" to 404, "message" to "no such file"), 404)
        while (name in UpgradeStandIn.held) Thread.sleep(10)
        // "Range: bytes=from-[to]" is answered with the part asked for (206 + Content-Range), as HTTP does.
        val range = call.header("Range")?.removePrefix("bytes=")
            ?: return@route Reply(200, bytes, "application/octet-stream", mapOf("Accept-Ranges" to "bytes"))
        val from = range.substringBefore('-').toIntOrNull() ?: 0
        val to = minOf(range.substringAfter('-').toIntOrNull() ?: (bytes.size - 1), bytes.size - 1)
        if (from > to) return@route Reply(416, ByteArray(0), "application/octet-stream", mapOf("Content-Range" to "bytes */${bytes.size}"))
        Reply(206, bytes.copyOfRange(from, to + 1), "application/octet-stream",
            mapOf("Content-Range" to "bytes $from-$to/${bytes.size}", "Accept-Ranges" to "bytes"))
    }
}
