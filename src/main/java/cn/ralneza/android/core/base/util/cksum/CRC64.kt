package cn.ralneza.android.core.base.util.cksum

import java.util.zip.Checksum

/**
 * CRC-64/XZ (ECMA-182 polynomial, reflected, init and final xor all ones): the CRC64 the object
 * store reports for an uploaded file.
 */
class CRC64 : Checksum {
    private var crc: Long = -1L

    fun update(b: Byte) {
        crc = TABLE[((crc xor b.toLong()) and 0xff).toInt()] xor (crc ushr 8)
    }

    override fun update(b: Int) = update(b.toByte())

    override fun update(b: ByteArray, off: Int, len: Int) {
        for (i in off until off + len) update(b[i])
    }

    override fun getValue(): Long = crc.inv()

    override fun reset() {
        crc = -1L
    }

    private companion object {
        private const val POLY = -0x3693a86a2878f0beL // 0xC96C5795D7870F42
        val TABLE = LongArray(256) { n ->
            var c = n.toLong()
            repeat(8) { c = if (c and 1L != 0L) (c ushr 1) xor POLY else c ushr 1 }
            c
        }
    }
}
