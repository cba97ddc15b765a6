/*
 * Checks the login link that InfoUcUtil builds in the RELEASE environment, including the cases
 * where it builds nothing.
 */
package com.jaltetro.lib.info

import android.net.Uri
import com.jaltetro.lib.environment.EnvironmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoUcUtilTest {

    @Test
    fun loginLinkWrapsTheTargetWithItsChannel() {
        EnvironmentManager.env = "RELEASE"
        val link = InfoUcUtil().setPackageName("com.example").setToken("tk").setChannel("c1")
            .setSourceUrl("https://h5.example/p?a=1").build()
        // The channel is appended to the source URL as another query parameter, and the whole
        // target is then percent-encoded into targetUrl.
        assertEquals(
            "https://uc-api.example/page/appWeb/portal/appWebLogin?authToken=tk&packageName=com.example&targetUrl=" +
                Uri.encode("https://h5.example/p?a=1&channel=c1"),
            link
        )
        // An empty source URL, or a builder given only a source URL, gives null instead of a link.
        assertNull(InfoUcUtil().setPackageName("com.example").setSourceUrl("").build())
        assertNull(InfoUcUtil().setSourceUrl("https://h5.example/p").build())
    }
}
