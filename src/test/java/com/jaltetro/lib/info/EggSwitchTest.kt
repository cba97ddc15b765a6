/*
 * Traces the egg-switch round trip. eggSwitch broadcasts an app-start intent naming this package.
 * The tools app answers by binding EggCheckService and sending a list of per-package switches
 * through the IConfigReceiver binder, and the callback receives this package's value on the main
 * thread. A later eggSwitch is answered immediately from the value already received.
 */
package com.jaltetro.lib.info

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ralneza.debugutils.AppSwitchConfig
import com.ralneza.debugutils.IConfigReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EggSwitchTest {

    @Test
    fun switchAsksTheToolsAppAndTakesItsAnswerForThisPackage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val results = mutableListOf<Boolean>()
        InfoEggUtil.eggSwitch(context) { results += it }
        val sent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).broadcastIntents.last()
        assertEquals("com.ralneza.debugutils.ACTION_APP_START", sent.action)
        assertEquals(context.packageName, sent.getStringExtra("com.ralneza.debugutils.DATA_PKG_NAME"))

        // the tools app binds the service and sends its switches; only this package's entry counts
        val service = Robolectric.buildService(EggCheckService::class.java).create().get()
        val receiver = IConfigReceiver.Stub.asInterface(service.onBind(Intent()))
        // The other package's false entry is ignored, and only the entry for this package reaches
        // the callback.
        receiver.sendConfig(listOf(AppSwitchConfig("other.app", false), AppSwitchConfig(context.packageName, true)))
        // The result is posted to the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), results)

        // known now: answered at once, without asking again
        InfoEggUtil.eggSwitch(context) { results += it }
        assertEquals(listOf(true, true), results)
    }
}
