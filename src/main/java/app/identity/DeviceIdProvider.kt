/*
 * Returns one device identifier, checking an in-memory copy, then DeviceIdStorage, then
 * IdFileReader's "deviceid=" entry. Only when all of these are empty does it build a new value
 * with an "oaid=" or "uuid=" prefix, and any value found or built is saved back to storage.
 */
package app.identity

import android.content.Context
import app.oaid.OaidManager
import app.storage.DeviceIdStorage
import app.storage.IdFileReader
import app.uuid.UuidProvider

/**
 * Resolves a unique device identifier.
 * Preference order: stored id -> OAID -> UUID. Result is cached in memory and in storage.
 */
internal object DeviceIdProvider {

    @Volatile
    private var cachedDeviceId: String? = null

    private fun buildDeviceId(context: Context): String {
        val oaid = readOaid(context)
        // An empty OAID makes it fall back to the UUID, so a built id always carries one of the
        // two prefixes.
        return if (oaid.isNotEmpty()) {
            "oaid=$oaid"
        } else {
            val uuid = readUuid(context)
            "uuid=$uuid"
        }
    }

    private fun readOaid(context: Context): String {
        return OaidManager.getOaid(context)
    }

    private fun readUuid(context: Context): String {
        return UuidProvider.generate(context)
    }

    private fun loadStoredDeviceId(context: Context): String {
        val stored = DeviceIdStorage.load(context)
        if (stored.isNotEmpty()) return stored

        val file = IdFileReader.read(context, "deviceid=")
        if (file.isNotEmpty()) {
            DeviceIdStorage.save(file, context)
        }
        return file
    }

    /** Returns cached/stored device id, or computes and stores a new one. */
    fun getDeviceId(context: Context): String {
        cachedDeviceId?.let {
            if (it.isNotEmpty()) return it
        }

        val stored = loadStoredDeviceId(context)
        // An empty stored value is cached too, but the cache check above skips empty entries, so
        // later calls try the lookups again.
        cachedDeviceId = stored
        if (stored.isNotEmpty()) return stored

        val computed = buildDeviceId(context)
        cachedDeviceId = computed
        DeviceIdStorage.save(computed, context)
        return computed
    }
}
