package deviceid

import android.content.Context
import app.identity.DeviceIdProvider
import app.oaid.OaidManager
import app.uuid.UuidProvider

/** Entry of the device id module: OAID SDK set-up, the device id and the install UUID. */
class DeviceIdClient private constructor() {
    companion object {
        private val client by lazy { DeviceIdClient() }

        @JvmStatic
        fun getInstance(): DeviceIdClient = client
    }

    fun init(context: Context, debug: Boolean) = OaidManager.initialize(context, debug)

    fun getDeviceId(context: Context): String = DeviceIdProvider.getDeviceId(context)

    fun getUUID(context: Context): String = UuidProvider.generate(context)
}
