/*
 * Checks that getInstalledPushManager finds exactly the four channel managers. It also checks that
 * getTargetPushManager with false returns the Xiaomi manager on the Robolectric device, whose
 * brand is expected to match none of the four.
 */
package com.jaltetro.bridge

import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.sysaro.push.core.internal.channel.PushChannelUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushChannelTest {

    @Test
    fun channelManagersAreFoundAndAnUnknownBrandGetsXiaomi() {
        val managers = PushChannelUtil.getInstalledPushManager()
        assertEquals(
            setOf(PushChannelEnum.XIAOMI, PushChannelEnum.HUAWEI, PushChannelEnum.OPPO, PushChannelEnum.VIVO),
            managers.map { it.getChannelTag() }.toSet()
        )
        assertEquals(PushChannelEnum.XIAOMI, PushChannelUtil.getTargetPushManager(false, managers).getChannelTag())
    }
}
