package app.uuid

import android.content.Context
import java.util.UUID

/** A random UUID made once per install and kept in private preferences. */
internal object UuidProvider {
    private const val PREFS = "device_uuid"
    private const val KEY_UUID = "uuid"

    @Synchronized
    fun generate(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_UUID, null)?.let { return it }
        return UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }
    }
}
