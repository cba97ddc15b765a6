package deviceid

import android.content.Context
import app.identity.DeviceIdProvider
import app.oaid.OaidManager
import app.uuid.UuidProvider

/** The ids DeviceIdContentProvider hands to the maker's other apps. */
object DeviceIdStorage {
    /** "oaid=…" or "uuid=…", whichever source gave this install its id. */
    fun getDeviceId(context: Context): String = DeviceIdProvider.getDeviceId(context)

    fun getOaid(context: Context): String = OaidManager.getOaid(context)

    /** The install's own UUID, without a source prefix. */
    fun getUniqueId(context: Context): String = UuidProvider.generate(context)
}
