/*
 * Pins a shipped layout id. The literal id must resolve to utils_toast_view as a layout, and the
 * generated R field must still hold the same number, so any change in resource numbering fails
 * this test.
 */
package com.jaltetro.build

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {

    @Test
    fun shippedIdResolvesToItsResource() {
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        assertEquals("utils_toast_view", res.getResourceEntryName(2131558636))
        assertEquals("layout", res.getResourceTypeName(2131558636))
        assertEquals(2131558636, com.jaltetro.JoJoCalculate.R.layout.utils_toast_view)
    }
}
