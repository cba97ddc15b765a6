/*
 * Checks that with no OAID the device id is the install UUID with a "uuid=" prefix, both from
 * DeviceIdClient and from DeviceIdContentProvider.getType. The provider returns the prefixed id
 * when the Uri carries deviceid=1 and the bare UUID otherwise.
 */
package cn.ralneza.tools.uniquedeviceid

import deviceid.DeviceIdClient
import deviceid.DeviceIdStorage

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.tools.uniquedeviceid.contentprovider.DeviceIdContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceIdClientTest {

    @Test
    fun withoutOaidTheDeviceIdIsTheStableInstallUuid() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val client = DeviceIdClient.getInstance()
        client.init(context, false)
        val uuid = client.getUUID(context)
        assertEquals("uuid=$uuid", client.getDeviceId(context))
        // No OAID was stored, so it reads back as an empty string.
        assertEquals("", DeviceIdStorage.getOaid(context))

        val provider = Robolectric.setupContentProvider(DeviceIdContentProvider::class.java)
        assertEquals("uuid=$uuid", provider.getType(Uri.parse("content://x/ids?deviceid=1")))
        assertEquals(uuid, provider.getType(Uri.parse("content://x/ids")))
        // 36 characters is the hyphenated text form of a UUID: 32 hex digits plus 4 hyphens.
        assertTrue(uuid.length == 36)
    }
}
