package com.jaltetro.lib.filecheck.cksum

import java.util.zip.Checksum

/**
 * CRC-64/ECMA-182 as the CDN reports it ("crc64ecma"): reflected polynomial 0xC96C5795D7870F42,
 * initial value and final xor all ones (the value of "123456789" is 0x995DC9BBDF1939FA).
 */
class CRC64 : Checksum {
    private var crc = 0L

    override fun update(b: Int) {
        var c = crc.inv()
        c = TABLE[((c xor b.toLong()) and 0xff).toInt()] xor (c ushr 8)
        crc = c.inv()
    }

    fun update(b: Byte) = update(b.toInt())

    override fun update(b: ByteArray, off: Int, len: Int) {
        var c = crc.inv()
        for (i in off until off + len) {
            c = TABLE[((c xor b[i].toLong()) and 0xff).toInt()] xor (c ushr 8)
        }
        crc = c.inv()
    }

    override fun getValue(): Long = crc

    override fun reset() {
        crc = 0L
    }

    private companion object {
        const val POLY = -0x3693a86a2878f0beL // 0xC96C5795D7870F42

        val TABLE = LongArray(256) { n ->
            var c = n.toLong()
            repeat(8) { c = if (c and 1L != 0L) (c ushr 1) xor POLY else c ushr 1 }
            c
        }
    }
}
