/*
 * Checks, on a phone of brand HONOR, that push setup reports a HUAWEI-channel token bound to user
 * 42. It then checks that a renewed token given to the app's HMS service is also bound to that
 * user.
 */
package com.sysaro.push.hms

import android.content.Intent
import com.jaltetro.standin.StandInServer
import com.sysaro.push.awaitBinding
import com.sysaro.push.startPushOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JoJoHMSServiceTest {
    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun aNewTokenFromHmsIsBoundToTheUser() {
        startPushOn("HONOR", "42")
        awaitBinding("HUAWEI", "42")  // the token HMS issued at start

        // HMS hands a renewed token to the service the manifest registers
        val app = RuntimeEnvironment.getApplication()
        val event = Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.packageName)
        // Resolving the intent first shows that the manifest routes the HMS messaging action to
        // JoJoHMSService, not just that the class works when built directly.
        assertEquals(JoJoHMSService::class.java.name, app.packageManager.resolveService(event, 0)!!.serviceInfo.name)
        Robolectric.buildService(JoJoHMSService::class.java, event).create().get().onNewToken("hms-renewed")
        awaitBinding("HUAWEI", "42", token = "hms-renewed")
    }
}
