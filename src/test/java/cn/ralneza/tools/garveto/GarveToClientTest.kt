/*
 * Checks that GarveToClient rewrites URLs using the domain groups cached in GarveToStore. A URL on
 * any domain of a group moves onto that group's first domain, and a URL on no cached domain fails.
 * MMKV has to be initialised before the store is written.
 */
package cn.ralneza.tools.garveto

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import garveto.GarveToClient
import garveto.callback.GarveToCallback
import garveto.storage.GarveToStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GarveToClientTest {
    private val results = mutableListOf<String>()
    private val callback = object : GarveToCallback {
        override fun onSuccess(url: String, originUrl: String) { results += "ok $url" }
        override fun onFail(url: String, code: Int, msg: String) { results += "fail $code" }
    }

    @Test
    fun cachedDomainGroupsMoveTheUrlOntoTheFirstDomain() {
        MMKV.initialize(ApplicationProvider.getApplicationContext<Context>())
        // Caches one group of two domains, in the shape of a SUCCESS response.
        GarveToStore.saveGarveToWithTime(
            """{"code":"SUCCESS","message":"","data":[["https://cdn-a.local","https://cdn-b.local"]]}"""
        )
        val client = GarveToClient(0)
        // The host cdn-b is in the group, so only the host changes to cdn-a and the path stays the
        // same.
        client.resolveUrl("https://cdn-b.local/game/res.zip", callback)
        // elsewhere.local belongs to no group, so onFail is called with code 1005.
        client.resolveUrl("https://elsewhere.local/res.zip", callback)
        assertEquals(listOf("ok https://cdn-a.local/game/res.zip", "fail 1005"), results)
    }
}
