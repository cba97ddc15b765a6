package app.storage

import android.content.Context
import java.io.File

/** The id file in shared storage: one "<prefix><value>" line per id, kept across reinstalls. */
internal object IdFileReader {
    private fun file(context: Context): File? =
        context.getExternalFilesDir(null)?.parentFile?.parentFile?.let { File(it, ".jojo/device_ids") }

    /** The value of the line starting with prefix (e.g. "deviceid="), or "" when there is none. */
    fun read(context: Context, prefix: String): String = runCatching {
        file(context)?.takeIf { it.isFile }?.readLines()?.firstOrNull { it.startsWith(prefix) }?.removePrefix(prefix)
    }.getOrNull().orEmpty()

    fun write(context: Context, prefix: String, value: String) {
        runCatching {
            val f = file(context) ?: return
            f.parentFile?.mkdirs()
            val lines = if (f.isFile) f.readLines().filterNot { it.startsWith(prefix) } else emptyList()
            f.writeText((lines + "$prefix$value").joinToString("\n"))
        }
    }
}
