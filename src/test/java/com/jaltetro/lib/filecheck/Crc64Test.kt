/*
 * Checks the CRC-64 code against the standard check input 123456789. It covers the streaming CRC64
 * class, the getCrc64 file extension, and Crc64Check, which compares a decimal checksum string
 * with a file's checksum.
 */
package com.jaltetro.lib.filecheck

import com.jaltetro.lib.filecheck.arithmetic.Crc64Check
import com.jaltetro.lib.filecheck.cksum.CRC64
import com.jaltetro.lib.filecheck.ktx.getCrc64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Crc64Test {

    @Test
    fun crc64ecmaOfAFileMatchesTheCheckValue() {
        val crc = CRC64().apply { "123456789".toByteArray().let { update(it, 0, it.size) } }
        assertEquals(0x995DC9BBDF1939FAuL.toLong(), crc.value)

        val file = File.createTempFile("crc", ".bin").apply { writeText("123456789") }
        // The same checksum as above, written as an unsigned decimal string.
        assertEquals("11051210869376104954", file.getCrc64())
        assertTrue(Crc64Check.check("11051210869376104954", file.path))
        assertFalse(Crc64Check.check("1", file.path))
        // A missing file gives false, even when the checksum is right.
        assertFalse(Crc64Check.check("11051210869376104954", file.path + ".missing"))
    }
}
