/*
 * Checks, on a vivo phone, that push setup reports the vivo SDK's reg id as the VIVO-channel token
 * bound to user 42. It also checks that the manifest's vivo receiver binds nothing when given
 * another reg id.
 */
package com.sysaro.push.vivo

import android.content.Intent
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.pushBindings
import com.sysaro.push.awaitBinding
import com.sysaro.push.startPushOn
import com.vivo.push.PushClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VIVOPushTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun onAVivoPhoneTheRegIdIsBoundToTheUser() {
        startPushOn("vivo", "42")
        // The bound token must equal the reg id PushClient holds, not merely any VIVO token.
        assertEquals(PushClient.getInstance(app).regId, awaitBinding("VIVO", "42"))

        // the SDK's receiver (manifest) only logs a reg id it hears: binding is the manager's
        val receivers = app.packageManager.queryBroadcastReceivers(
            Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.packageName), 0)
        assertEquals(VIVOPushMessageReceiver::class.java.name, receivers.single().activityInfo.name)
        // Called on a fresh receiver outside any broadcast, so only onReceiveRegId's own effect is
        // checked.
        VIVOPushMessageReceiver().onReceiveRegId(app, "vivo-other")
        assertNull(pushBindings["vivo-other"])
    }
}
