/*
 * Checks that on a realme phone the push setup takes the OPPO channel and reports a token bound to
 * user 42, within awaitBinding's ten-second wait.
 */
package com.sysaro.push.oppo

import com.jaltetro.standin.StandInServer
import com.sysaro.push.awaitBinding
import com.sysaro.push.startPushOn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OPPOPushManagerTest {
    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun onARealmePhoneTheHeytapRegisterIdIsBoundToTheUser() {
        startPushOn("realme", "42")
        awaitBinding("OPPO", "42")
    }
}
